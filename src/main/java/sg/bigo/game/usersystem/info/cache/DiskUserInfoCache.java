/*
 * Persists UserExtraInfo only for the current session's uid or uid 0, in a private
 * SharedPreferences file, as Base64 text of a little-endian CacheItem under a key built from the
 * uid. A read decodes the text and returns the info only if the stored uid matches and the item
 * passes the ttl and field check; any miss deletes the key. A write wraps the info in a fresh
 * CacheItem, and first clears the whole file when it holds too many entries. A stored version
 * number makes the constructor wipe data written under a different layout.
 */
package sg.bigo.game.usersystem.info.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.usersystem.info.api.UserInfoCache;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;

public class DiskUserInfoCache implements UserInfoCache {

    private static final String TAG = "DiskCache";
    private static final String PREF_NAME = "sp_user_info";
    private static final String KEY_DATA = "key_data";
    private static final String KEY_VER = "key_ver";
    /**
     * 版本迭代
     */
    private static final int CUR_VERSION = 2;

    public DiskUserInfoCache() {
        // The version check runs as a posted TaskType.NETWORK task, not on the caller's thread; a
        // missing version reads as -1, so a fresh file is also cleared and stamped.
        TaskExecutor.getInstance().post(TaskType.NETWORK, () -> {
            if (getVersion() != CUR_VERSION) {
                trimCache();
            }
        });
    }

    private int getVersion() {
        return getPreferences().getInt(KEY_VER, -1);
    }

    @Override
    public UserExtraInfo getUserInfo(int uid, long field, long ttl) {
        // Other users' uids are rejected here, before storage is touched.
        if (uid != UserSession.getCurrentUid() && uid != 0) {
            return null;
        }
        SharedPreferences sp = getPreferences();
        String key = getKey(uid);
        String content = sp.getString(key, "");
        CacheItem item = deserialize(content);
        LevelLogFacade.debug(TAG, "uid: " + uid + ",cache string: " + content);
        // deserialize returns an item even when decoding stops partway, so these uid and validity
        // checks are what reject bad content.
        if (item != null && item.getUserInfo() != null && item.getUserInfo().uid == uid
                && item.isValid(ttl, field)) {
            return item.getUserInfo();
        } else {
            // Removing on every miss also drops stale, undecodable or mismatched text; removing an
            // absent key has no effect.
            sp.edit().remove(key).apply();
            return null;
        }
    }

    private String getKey(int uid) {
        return KEY_DATA + uid;
    }

    @NonNull
    @Override
    public Map<Integer, UserExtraInfo> getUserInfos(List<Integer> ids, long field, long ttl) {
        return new android.support.v4.util.ArrayMap<>();
    }

    @Override
    public boolean putUserInfo(@NonNull UserExtraInfo info, long field) {
        //仅仅保存自己
        if (info.uid != UserSession.getCurrentUid() && info.uid != 0) {
            LevelLogFacade.warn(TAG, "uid not match, save info uid: " + info.uid + ", current uid: " + UserSession.getCurrentUid());
            return false;
        }
        SharedPreferences sp = getPreferences();
        // With more than 27 keys, the version key included, the whole file is cleared and
        // re-stamped before the new entry is added.
        if (sp.getAll() != null && sp.getAll().size() > 27) {
            trimCache();
        }
        CacheItem item = new CacheItem(info, field);
        String content = serialize(item);
        LevelLogFacade.debug(TAG, "save cache item: " + item);
        // serialize yields null on failure, in which case nothing is written and false is
        // returned.
        if (!TextUtils.isEmpty(content)) {
            sp.edit().putString(getKey(info.uid), content).apply();
            return true;
        }
        return false;
    }

    @Override
    public boolean putUserInfos(@NonNull Collection<UserExtraInfo> infos, long field) {
        return false;
    }

    @Override
    public boolean removeUserInfo(int uid) {
        // Unlike reads and writes, removal is not limited to the current uid.
        getPreferences().edit().remove(getKey(uid)).apply();
        return true;
    }

    public void trimCache() {
        LevelLogFacade.debug(TAG, "trim disk cache");
        // Clearing also removes the version key, so the version is written back in the same edit.
        getPreferences().edit().clear().putInt(KEY_VER, CUR_VERSION).apply();
    }

    private SharedPreferences getPreferences() {
        return AppState.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    private String serialize(CacheItem item) {
        String content = null;
        if (item != null && item.getUserInfo() != null) {
            try {
                // The buffer is sized exactly by item.size() and its whole backing array is what
                // gets encoded; any Throwable leaves content null.
                ByteBuffer buffer = ByteBuffer.allocate(item.size());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                item.marshall(buffer);
                ((Buffer) buffer).flip();
                content = Base64.encodeToString(buffer.array(), Base64.DEFAULT);
            } catch (Throwable e) {
                LevelLogFacade.error(TAG, "serialize CacheItem failed: " + e.getMessage());
            }
        }
        return content;
    }

    @Nullable
    private CacheItem deserialize(@Nullable String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        CacheItem item = new CacheItem();
        try {
            // Must use the same little-endian order as serialize, or the longs decode wrongly.
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(content, Base64.DEFAULT));
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            item.unmarshall(buffer);
        } catch (Throwable e) {
            LevelLogFacade.error(TAG, "deserialize CacheItem failed: " + e.getMessage());
        }
        return item;
    }
}
