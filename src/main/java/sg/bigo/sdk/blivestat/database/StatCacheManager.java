package sg.bigo.sdk.blivestat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.PriorityBlockingQueue;

import sg.bigo.sdk.blivestat.log.BLiveLog;

/**
 * Reads and writes stat_cache rows. A database error is logged and reported as false or an empty
 * result, so stats never break the caller.
 */
class StatCacheManager {

    /**
     * Adds a new row; a row with the same key already cached is left as it is.
     */
    static boolean insert(StatCacheDao data) {
        return write(data, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Adds the row or replaces the one with the same key.
     */
    static boolean save(StatCacheDao data) {
        return write(data, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static boolean write(StatCacheDao data, int conflict) {
        ContentValues values = new ContentValues();
        values.put("key", data.getKey());
        values.put("priority", data.getPriority());
        values.put("create_time", data.getCreateTime());
        values.put("value", data.getValue());
        try {
            return StatCache.getWritableDb().insertWithOnConflict(StatCacheHelper.TABLE, null, values, conflict) != -1;
        } catch (RuntimeException e) {
            BLiveLog.error("BLiveStatisSDK", "stat cache write failed: " + e);
            return false;
        }
    }

    static boolean delete(String key) {
        try {
            return StatCache.getWritableDb().delete(StatCacheHelper.TABLE, "key=?", new String[]{key}) > 0;
        } catch (RuntimeException e) {
            BLiveLog.error("BLiveStatisSDK", "stat cache delete failed: " + e);
            return false;
        }
    }

    /**
     * Every cached row of at least the given priority, in sending order.
     */
    static PriorityBlockingQueue<StatCacheDao> queryByPriority(int priority) {
        PriorityBlockingQueue<StatCacheDao> queue = new PriorityBlockingQueue<>();
        try (Cursor c = StatCache.getReadableDb().query(StatCacheHelper.TABLE,
                new String[]{"key", "priority", "create_time", "value"}, "priority>=?",
                new String[]{String.valueOf(priority)}, null, null, null)) {
            while (c.moveToNext()) {
                StatCacheDao dao = new StatCacheDao();
                dao.setKey(c.getString(0));
                dao.setPriority(c.getInt(1));
                dao.setCreateTime(c.getLong(2));
                dao.setValue(c.getBlob(3));
                queue.add(dao);
            }
        } catch (RuntimeException e) {
            BLiveLog.error("BLiveStatisSDK", "stat cache query failed: " + e);
        }
        return queue;
    }
}
