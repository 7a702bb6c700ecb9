/*
 * Serves user profile info from a memory cache, then a disk cache, then the server via
 * UserInfoLet, returning bolts Tasks whose lookups run on the IO task executor. Cache lookups
 * accept older entries when the link is down. Server results are written back to both caches, and
 * info for the signed-in uid is also pushed into UserCenter's current user. Disk entries stored
 * under uid 0 form a separate self copy handled by the package-private methods near the end.
 */
package sg.bigo.game.usersystem.info;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppState;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.usersystem.info.api.UserInfoCache;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.usersystem.info.cache.DiskUserInfoCache;
import sg.bigo.game.usersystem.info.cache.MemoryInfoCache;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;

public class UserInfoRepository {
    // While connected, cached entries older than this are fetched again
    private static final long CACHE_MAX_AGE = TimeUnit.MINUTES.toMillis(1);
    private final UserInfoCache diskCache = new DiskUserInfoCache();
    private final UserInfoCache memCache = new MemoryInfoCache();

    private static final class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class loading
         * makes that thread-safe.
         */
        private static final UserInfoRepository INSTANCE = new UserInfoRepository();
    }

    private UserInfoRepository() {
    }

    public static UserInfoRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Task<UserExtraInfo> getUserInfo(int uid) {
        final TaskCompletionSource source = new TaskCompletionSource();
        // The caller gets the Task at once; the cache and network work runs on an IO thread and
        // completes it later.
        TaskExecutor.getInstance().execute(TaskType.IO, () -> fetchUserInfo(uid, source));
        return source.getTask();
    }

    @WorkerThread
    private void fetchUserInfo(int uid, @NonNull TaskCompletionSource<UserExtraInfo> source) {
        // Offline, the max age becomes Integer.MAX_VALUE ms instead of one minute, so older cached
        // data is accepted. Example: a 90 s old entry is fetched again while connected but served
        // while not.
        long maxAge = LinkdHelper.isConnected() ? CACHE_MAX_AGE : 2147483647L;
        UserExtraInfo info = this.memCache.getUserInfo(uid, -1, maxAge);
        LevelLogFacade.debug("UserInfoRepository", "query info, uid: " + uid + ",mem cache: " + info);
        if (info == null) {
            info = this.diskCache.getUserInfo(uid, -1, maxAge);
            LevelLogFacade.debug("UserInfoRepository", "disk cache: " + info + ",max age: " + maxAge);
        }
        if (info != null) {
            // A cache hit for the signed-in uid also refreshes the current user model before the
            // task completes.
            if (UserSession.isMyUid(info.uid)) {
                UserCenter.getInstance().getCurrentUser().setUserInfo(info);
            }
            source.setResult(info);
            return;
        }
        (uid == UserSession.getMyUid() ? UserInfoLet.getMyUserInfo() : UserInfoLet.getUserInfo(uid)).continueWith(t -> {
            if (t.isFaulted()) {
                source.setError(t.getError());
            } else if (t.isCancelled()) {
                source.setCancelled();
            } else {
                // The cache write is started but not awaited; the caller's task completes as soon
                // as the server result is in.
                saveToCache2(t.getResult(), -1);
                source.setResult(t.getResult());
            }
            return null;
        });
    }

    public Task<Boolean> saveToCache2(@NonNull final UserExtraInfo info, final long lastModify) {
        Log.d("UserInfoRepository", "saveToCache() called with: info = [" + info + "], field = [" + lastModify + "]");
        // Runs on the caller's thread, so the current user sees the new info before the cache
        // writes finish.
        if (UserSession.isMyUid(info.uid)) {
            UserCenter.getInstance().getCurrentUser().setUserInfo(info);
        }
        final TaskCompletionSource source = new TaskCompletionSource();
        TaskExecutor.getInstance().execute(TaskType.IO, () -> {
            this.memCache.putUserInfo(info, lastModify);
            this.diskCache.putUserInfo(info, lastModify);
            source.setResult(Boolean.valueOf(true));
        });
        return source.getTask();
    }

    public Task<Map<Integer, UserExtraInfo>> getUserInfos(@NonNull final List<Integer> uids, final long lastModify) {
        final TaskCompletionSource source = new TaskCompletionSource();
        TaskExecutor.getInstance().execute(TaskType.IO, () -> fetchUserInfos(uids, lastModify, source));
        return source.getTask();
    }

    @WorkerThread
    private void fetchUserInfos(@NonNull final List<Integer> uids, final long lastModify, final TaskCompletionSource<Map<Integer, UserExtraInfo>> source) {
        long maxAge = LinkdHelper.isConnected() ? CACHE_MAX_AGE : 2147483647L;
        Map<Integer, UserExtraInfo> data = new android.support.v4.util.ArrayMap<>();
        // Memory hits are taken first; if they cover every requested uid, the server is not asked.
        Map<Integer, UserExtraInfo> temp = this.memCache.getUserInfos(uids, lastModify, maxAge);
        data.putAll(temp);
        if (data.size() == uids.size()) {
            source.setResult(data);
            return;
        }
        int currentUid = UserSession.getMyUid();
        // Only the signed-in uid is looked up on disk; other memory misses go straight to the
        // server.
        if (uids.contains(Integer.valueOf(currentUid)) && !temp.containsKey(Integer.valueOf(currentUid))) {
            UserExtraInfo info = this.diskCache.getUserInfo(currentUid, lastModify, maxAge);
            if (info != null) {
                data.put(Integer.valueOf(currentUid), info);
            }
        }
        if (data.size() > 0) {
            // Removes already resolved uids from the list itself, so uids must be mutable and only
            // the remainder is sent. Example: for [5, 7, 9] with 5 found in memory, [7, 9] goes to
            // batchGetUserInfo.
            Iterator<Integer> iterator = uids.iterator();
            while (iterator.hasNext()) {
                if (data.containsKey(Integer.valueOf(iterator.next().intValue()))) {
                    iterator.remove();
                }
            }
        }
        UserInfoLet.batchGetUserInfo(uids, lastModify).continueWith(t -> {
            if (t.isFaulted()) {
                source.setError(t.getError());
            } else if (t.isCancelled()) {
                source.setCancelled();
            } else {
                List<UserExtraInfo> list = (List) t.getResult();
                for (UserExtraInfo info : list) {
                    // Server entries overwrite cached ones with the same uid; uids the server does
                    // not return are simply missing from the map.
                    data.put(Integer.valueOf(info.uid), info);
                }
                saveToCaches(list, lastModify);
                source.setResult(data);
            }
            return null;
        });
    }

    private void saveToCaches(@NonNull final Collection<UserExtraInfo> infos, final long lastModify) {
        TaskExecutor.getInstance().execute(TaskType.IO, () -> {
            this.memCache.putUserInfos(infos, lastModify);
            this.diskCache.putUserInfos(infos, lastModify);
        });
    }

    @Nullable
    public UserExtraInfo getCachedUserInfo(int uid) {
        // Uses the widest max age, so any cached entry qualifies; disk is read only on a memory
        // miss, and null comes back when neither has one.
        UserExtraInfo info = this.memCache.getUserInfo(uid, -1, Long.MAX_VALUE);
        return info == null ? this.diskCache.getUserInfo(uid, -1, Long.MAX_VALUE) : info;
    }

    void clearUserInfo(@NonNull UserExtraInfo info) {
        // Changes the caller's object: its uid becomes 0, the id that getSelfCachedInfo reads and
        // clearSelfInfo removes.
        info.uid = 0;
        this.diskCache.putUserInfo(info, -1);
    }

    void clearSelfInfo() {
        this.diskCache.removeUserInfo(0);
    }

    @Nullable
    UserExtraInfo getSelfCachedInfo() {
        return this.diskCache.getUserInfo(0, -1, 2147483647L);
    }

    @Nullable
    public UserExtraInfo getCurrentUserInfo() {
        int selfUid = AccountPrefs.getSavedUid(AppState.getAppContext());
        // A saved uid of 0 or below gives null without a disk lookup.
        return selfUid > 0 ? this.diskCache.getUserInfo(selfUid, -1, 2147483647L) : null;
    }
}
