/*
 * Opens the per-user SQLite database whose file name comes from the user id. Upgrades pass the
 * version range to FriendTable.migrate and log how long it took, while downgrades rebuild only the
 * friend table. The user id is kept so GameDbManager can tell whether an open helper belongs to
 * the current user, and close logs which file it released.
 */
package sg.bigo.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import sg.bigo.game.db.friend.FriendTable;
import sg.bigo.game.db.user.UserInfoTable;
import sg.bigo.log.LevelLogFacade;

/**
 * One database file per user. Schema version 1, with the friend and user info tables created here.
 */
public class GameDbHelper extends SQLiteOpenHelper {
    private Context context;
    private final int userId;

    public static String databaseFileName(int uid) {
        // uid is written as an unsigned value
        return "bigogame_u" + ((((long) uid) << 32) >>> 32) + ".db";
    }

    public GameDbHelper(Context context, int userId) {
        super(context, databaseFileName(userId), null, 1);
        // Only the application context is kept, so the helper does not hold on to an activity
        // passed in by the caller.
        this.context = context.getApplicationContext();
        this.userId = userId;
        LevelLogFacade.info("like-db", "database " + databaseFileName(userId) + " init");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        FriendTable.createTable(db);
        UserInfoTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LevelLogFacade.debug("like-db", "SQLiteDB onUpgrade:" + oldVersion + " -> " + newVersion);
        long before = SystemClock.uptimeMillis();
        // Only the friend table is migrated here; the user info table is left as it is.
        FriendTable.migrate(this.context, db, oldVersion, newVersion);
        LevelLogFacade.debug("like-db", "SQLiteDB onUpgrade done, time:" + (SystemClock.uptimeMillis() - before));
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LevelLogFacade.debug("like-db", "SQLiteDB onDowngrade:" + oldVersion + " -> " + newVersion);
        // A downgrade hands the versions to FriendTable.dropTable instead of failing the open,
        // then creates the friend table again.
        FriendTable.dropTable(db, oldVersion, newVersion);
        FriendTable.createTable(db);
    }

    public int getUserId() {
        return this.userId;
    }

    @Override
    public synchronized void close() {
        super.close();
        LevelLogFacade.info("like-db", "database " + databaseFileName(this.userId) + " closed");
    }
}
