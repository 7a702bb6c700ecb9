/*
 * Caches media server info per room session id and returns it only while it is still fresh.
 * onPrefetched fills the cache. getMediaInfo reads it and evicts an entry once its age in seconds
 * exceeds that entry's own mediaTimeout. A linkd disconnect (stat 0) empties the cache. Both maps
 * are guarded by one lock, but a returned PYYMediaServerInfo is the cached object itself, so
 * changes through setPhoneGameLive are seen by later readers.
 */
package sg.bigo.live.room;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.live.room.ipc.RoomSessionHelper;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.listener.LinkdConnListener;

public class RoomMediaPrefetcher implements LinkdConnListener {
    private static final int PREFETCH_TIMEOUT_MS = (int) TimeUnit.MINUTES.toMillis(3);
    private static final long PREFETCH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(2);

    /**
     * Process-wide single instance, created when the class loads; getInstance always returns this
     * same object.
     */
    private static RoomMediaPrefetcher INSTANCE = new RoomMediaPrefetcher();

    /**
     * Keyed by RoomSessionHelper.lowInt of the room id, so two room ids whose low ints are equal
     * share one entry.
     */
    private SparseArray<PYYMediaServerInfo> mediaInfos = new SparseArray<>();

    private SparseArray<Long> prefetchTimes = new SparseArray<>();

    private Handler handler = new Handler(Looper.getMainLooper());

    private final Object lock = new Object();

    public static RoomMediaPrefetcher getInstance() {
        return INSTANCE;
    }

    @UiThread
    void onPrefetched(int[] sids, PYYMediaServerInfo[] mediaInfos) {
        LevelLogFacade.debug("RoomMediaPrefetcher", "on prefetched media:" + Arrays.toString(sids));
        for (int i = 0, size = sids.length; i < size; ++i) {
            synchronized (lock) {
                this.mediaInfos.put(sids[i], mediaInfos[i]);
                prefetchTimes.remove(sids[i]);
            }
        }
    }

    public PYYMediaServerInfo getMediaInfo(long roomId) {
        int sid = RoomSessionHelper.lowInt(roomId);
        synchronized (lock) {
            PYYMediaServerInfo info = mediaInfos.get(sid);
            if (info != null) {
                // Age is now in seconds minus cachedTs, so cachedTs must be in epoch seconds.
                // Example: cachedTs 1000, now 1100 gives 100. With a mediaTimeout of 60 the entry
                // is removed and null is returned, while a timeout of 100 keeps it, because only a
                // strictly greater age evicts.
                int outdatedSeconds = (int) (System.currentTimeMillis() / 1000 - info.cachedTs);
                if (outdatedSeconds > info.mediaTimeout) {
                    mediaInfos.remove(sid);
                    LevelLogFacade.warn("RoomMediaPrefetcher", "cached media is outdated:" + roomId);
                    info = null;
                } else {
                    LevelLogFacade.debug("RoomMediaPrefetcher", "cache hit:" + roomId + ",sid:" + sid + ",cached duration:" + outdatedSeconds);
                }
            }
            return info;
        }
    }

    @Override
    public void onLinkdConnStat(int stat) {
        // Any other stat value leaves the cache untouched.
        if (stat == 0) {
            synchronized (lock) {
                LevelLogFacade.debug("RoomMediaPrefetcher", "reset mediaCache on linkd disconnected:" + mediaInfos.size());
                //0 means disconnected
                mediaInfos.clear();
                prefetchTimes.clear();
            }
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int i, byte[] bytes) {

    }

    /**
     * Does nothing when the room has no fresh entry, because an expired entry is evicted by
     * getMediaInfo first. The change is made outside the lock.
     */
    public void setPhoneGameLive(long roomId, int playMode, boolean isPhoneGameLive) {
        PYYMediaServerInfo mediaInfo = getMediaInfo(roomId);
        if (mediaInfo != null) {
            mediaInfo.setIsPhoneGameLive(isPhoneGameLive);
        }

    }
}
