package sg.bigo.sdk.blivestat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the stats cache database with its one table, stat_cache.
 */
class StatCacheHelper extends SQLiteOpenHelper {
    static final String TABLE = "stat_cache";
    private static String dbName;

    /**
     * The file is named after the prefix, e.g. "blivestat" gives "blivestat_stat_cache.db".
     */
    static void setDbName(String dbNamePrefix) {
        dbName = dbNamePrefix + "_stat_cache.db";
    }

    StatCacheHelper(Context context, StatCacheConfig config) {
        super(context, dbName, null, config.version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (key TEXT PRIMARY KEY, priority INTEGER, create_time INTEGER, value BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
