package sg.bigo.game.usersystem.info.cache;

import android.support.annotation.NonNull;
import android.support.v4.u.c;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import sg.bigo.game.usersystem.info.api.UserInfoCache;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

/**
 * In-process cache keyed by uid; each entry keeps the field mask and write time it was stored
 * with.
 */
public class MemoryInfoCache implements UserInfoCache {

    private c<Integer, CacheItem> cache = new c<>(50);

    @Override
    public UserExtraInfo getUserInfo(int uid, long field, long ttl) {
        CacheItem item = cache.z(uid);
        if (item != null) {
            // An entry counts only if it is younger than ttl and was stored with every bit in
            // field; otherwise it goes to y and null is returned.
            if (item.isValid(ttl, field)) {
                return item.getUserInfo();
            }

            cache.y(uid);
        }
        return null;
    }

    @NonNull
    @Override
    public Map<Integer, UserExtraInfo> getUserInfos(List<Integer> ids, long field, long ttl) {
        // Uids that miss are left out of the result, so an empty list gives an empty map.
        android.support.v4.u.z<Integer, UserExtraInfo> res = new android.support.v4.u.z<>();
        for (Integer id : ids) {
            UserExtraInfo info = getUserInfo(id, field, ttl);
            if (info != null) {
                res.put(id, info);
            }
        }
        return res;
    }

    @Override
    public boolean putUserInfo(@NonNull UserExtraInfo info, long field) {
        cache.z(info.uid, new CacheItem(info, field));
        return true;
    }

    @Override
    public boolean removeUserInfo(int uid) {
        cache.y(uid);
        return true;
    }

    @Override
    public boolean putUserInfos(@NonNull Collection<UserExtraInfo> infos, long field) {
        for (UserExtraInfo info : infos) {
            if (info != null) {
                cache.z(info.uid, new CacheItem(info, field));
            }
        }

        return true;
    }
}
