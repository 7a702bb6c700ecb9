/*
 * Static facade over a SQLite-backed cache of statistic records. init must run first: it builds
 * the helper behind getWritableDb and getReadableDb, and those two throw until it has. Inserts,
 * deletes and priority queries go straight to StatCacheManager. saveEncodedList turns Base64
 * strings into byte records, each with a fresh key from generateKey, priority 0 and the current
 * wall-clock time.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;

import sg.bigo.sdk.blivestat.log.BLiveLog;

public class StatCache {

    static boolean initialized = false;

    /**
     * Stays null until init runs; checkInitialized tests it before any database is handed out.
     */
    private static StatCacheHelper helper = null;

    public static void init(Context context, String dbNamePrefix) {
        // Stores the prefix as the class-wide database name, then builds the helper that the two
        // database getters open.
        StatCacheHelper.setDbName(dbNamePrefix);
        helper = new StatCacheHelper(context, new StatCacheConfig(context, dbNamePrefix));
    }

    public static boolean insert(StatCacheDao data) {
        return StatCacheManager.insert(data);
    }

    /**
     * A null array saves nothing and returns false; otherwise the result is whatever
     * StatCacheManager.save reports.
     */
    private static boolean saveBytes(byte[] data) {
        boolean result = false;
        if (data != null) {
            StatCacheDao dao = new StatCacheDao();
            String key = StatCache.generateKey();
            long time = System.currentTimeMillis();
            dao.setKey(key);
            dao.setPriority(0);
            dao.setCreateTime(time);
            dao.setValue(data);
            result = StatCacheManager.save(dao);
        }
        return result;
    }

    /**
     * Goes through StatCacheManager.save rather than insert, and turns a null record into false
     * instead of passing it on.
     */
    public static boolean insertSafe(StatCacheDao data) {
        if ( data == null ) return false;
        return StatCacheManager.save(data);
    }

    /**
     * Entries are decoded and saved in list order and empty strings are skipped. A failed save
     * does not change the result, so any non-empty list returns true even if nothing was stored.
     */
    public static boolean saveEncodedList(List<String> cacheData) {
        boolean result ;
        if (cacheData != null && cacheData.size() > 0) {
            int size = cacheData.size();
            // 按顺序加入缓存
            for (int i = 0; i < size; i++) {
                String encodeData = cacheData.get(i);
                if (!TextUtils.isEmpty(encodeData)) {
                    saveBytes(Base64.decode(encodeData, Base64.DEFAULT));
                }
            }
            result = true;
        } else {
            BLiveLog.log("BLiveStatisSDK", "cacheData is null");
            result = false;
        }
        return result;
    }

    /**
     * data must be non-null; only its key is used to find the row.
     */
    public static boolean delete(StatCacheDao data) {
        return StatCacheManager.delete(data.getKey());
    }

    public static PriorityBlockingQueue<StatCacheDao> queryByPriority(int priority) {
        return StatCacheManager.queryByPriority(priority);
    }

    static SQLiteDatabase getWritableDb() {
        checkInitialized();
        return helper.getWritableDatabase();
    }

    static SQLiteDatabase getReadableDb() {
        checkInitialized();
        return helper.getReadableDatabase();
    }

    private static void checkInitialized() {
        if (helper == null) {
            throw new IllegalArgumentException("statDb has not been init !!!! should call " +
                    "initStatDb first");
        }
    }

    /**
     * Elapsed milliseconds since boot are joined with a 36-character UUID, so the key always
     * exceeds 32 characters and is cut to 31. For example, 9 digits plus 36 characters gives 45,
     * and the first 31 characters keep the 9 digits and 22 UUID characters.
     */
    public static String generateKey() {
        long s = SystemClock.elapsedRealtime();
        String key = s + UUID.randomUUID().toString();
        if (key.length() > 32) {
            key = key.substring(0, 31);
        }
        return key;
    }
}
