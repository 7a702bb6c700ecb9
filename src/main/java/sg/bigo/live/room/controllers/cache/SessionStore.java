/*
 * Keeps per-session key/value data in three maps, each guarded by its own lock, and answers
 * lookups from them in a fixed order. get checks the end-session map first, then the temp map,
 * then the session cache. start marks the store active and resets the cache and the end-session
 * map. stop marks it inactive and empties the cache and the temp map, and clear empties all three.
 * Every reset of the end-session map puts a fresh RoomStatusHolder back under key_session_end.
 */
package sg.bigo.live.room.controllers.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Set;

import sg.bigo.live.room.data.RoomStatusHolder;

public class SessionStore extends SessionStoreBase {
    private HashMap<String, Object> mSessionCache;
    private HashMap<String, Object> mEndSessionData;
    private HashMap<String, Object> mTempData;
    private android.support.v4.util.ArrayMap<String, Set<Object>> mMultiMap;
    private boolean mSessionActive;

    public SessionStore() {
        this.mSessionCache = new HashMap<>();
        this.mEndSessionData = new HashMap<>();
        this.mTempData = new HashMap<>();
        this.mMultiMap = new android.support.v4.util.ArrayMap<>();
        this.mSessionActive = false;
    }

    @Override
    public Object get(@NonNull String key) {
        Object obj;
        // Precedence: a key present in both the temp map and the cache returns the temp value.
        // Locks are taken one map at a time, so the three checks are not one atomic read.
        synchronized (this.mEndSessionData) {
            if (this.mEndSessionData.containsKey(key)) {
                obj = this.mEndSessionData.get(key);
                return obj;
            }
        }
        synchronized (this.mTempData) {
            if (this.mTempData.containsKey(key)) {
                obj = this.mTempData.get(key);
                return obj;
            }
        }
        synchronized (this.mSessionCache) {
            if (this.mSessionCache.containsKey(key)) {
                obj = this.mSessionCache.get(key);
            } else {
                obj = null;
            }
        }
        return obj;
    }

    @Override
    public void clear() {
        synchronized (this.mSessionCache) {
            this.mSessionCache.clear();
        }
        synchronized (this.mEndSessionData) {
            this.mEndSessionData.clear();
            this.mEndSessionData.put("key_session_end", new RoomStatusHolder());
        }
        synchronized (this.mTempData) {
            this.mTempData.clear();
        }
    }

    @Override
    public boolean isActive() {
        return this.mSessionActive;
    }

    @Override
    public void start(Context content, long sessionId) {
        this.mSessionActive = true;
        synchronized (this.mSessionCache) {
            this.mSessionCache.clear();
        }
        // start does not touch mTempData, so temp entries survive a restart.
        synchronized (this.mEndSessionData) {
            this.mEndSessionData.clear();
            this.mEndSessionData.put("key_session_end", new RoomStatusHolder());
        }
    }

    @Override
    public void stop() {
        this.mSessionActive = false;
        synchronized (this.mSessionCache) {
            this.mSessionCache.clear();
        }
        // stop leaves the end-session map alone, so key_session_end still resolves after stop.
        synchronized (this.mTempData) {
            this.mTempData.clear();
        }
    }
}
