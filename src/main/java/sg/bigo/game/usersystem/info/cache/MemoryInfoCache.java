/*
 * Keeps CacheItems in memory per uid in an LRU cache, with no restriction on which uid is stored.
 * Lookups evict entries that fail the ttl and field check, so reads also prune stale data. Batch
 * calls loop over the single-item paths.
 */
package sg.bigo.game.usersystem.info.cache;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import sg.bigo.game.usersystem.info.api.UserInfoCache;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

public class MemoryInfoCache implements UserInfoCache {

    /**
     * Holds at most 50 entries, and the least recently used one is evicted when a 51st uid is
     * added.
     */
    private LruCache<Integer, CacheItem> cache = new LruCache<>(50);

    @Override
    public UserExtraInfo getUserInfo(int uid, long field, long ttl) {
        CacheItem item = cache.get(uid);
        if (item != null) {
            // An entry counts only if it is younger than ttl and was stored with every bit in
            // field; otherwise it is removed and null is returned.
            if (item.isValid(ttl, field)) {
                return item.getUserInfo();
            }

            cache.remove(uid);
        }
        return null;
    }

    @NonNull
    @Override
    public Map<Integer, UserExtraInfo> getUserInfos(List<Integer> ids, long field, long ttl) {
        android.support.v4.util.ArrayMap<Integer, UserExtraInfo> res = new android.support.v4.util.ArrayMap<>();
        // Missing or rejected ids are left out of the result rather than mapped to null, and
        // rejected ones are also evicted.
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
        // Replaces any earlier entry for the uid, so its mask becomes field rather than a union
        // with the old bits, and its age restarts.
        cache.put(info.uid, new CacheItem(info, field));
        return true;
    }

    @Override
    public boolean removeUserInfo(int uid) {
        cache.remove(uid);
        return true;
    }

    @Override
    public boolean putUserInfos(@NonNull Collection<UserExtraInfo> infos, long field) {
        // Null elements are skipped, and when two infos share a uid the later one wins.
        for (UserExtraInfo info : infos) {
            if (info != null) {
                cache.put(info.uid, new CacheItem(info, field));
            }
        }

        return true;
    }
}
