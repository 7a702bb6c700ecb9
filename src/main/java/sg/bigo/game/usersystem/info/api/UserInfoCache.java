/*
 * Contract shared by the memory and disk caches of UserExtraInfo keyed by uid, where field is a
 * bit mask of the parts an entry covers and ttl a maximum age in milliseconds for lookups.
 */
package sg.bigo.game.usersystem.info.api;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

public interface UserInfoCache {

    UserExtraInfo getUserInfo(int uid, long field, long ttl);

    @NonNull
    Map<Integer, UserExtraInfo> getUserInfos(List<Integer> ids, long field, long ttl);

    boolean putUserInfo(@NonNull UserExtraInfo info, long field);

    boolean removeUserInfo(int uid);

    boolean putUserInfos(@NonNull Collection<UserExtraInfo> info, long field);
}
