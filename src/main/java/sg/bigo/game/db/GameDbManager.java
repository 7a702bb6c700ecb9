/*
 * Keeps one GameDbHelper for the logged-in user and returns its writable database, closing and
 * replacing the helper when the session uid changes. All reads and writes of the shared helper
 * happen under one lock.
 */
package sg.bigo.game.db;

import android.database.sqlite.SQLiteDatabase;

import sg.bigo.common.AppState;
import sg.bigo.game.utils.UserSession;

public class GameDbManager {
    private static GameDbHelper instance = null;
    private static final Object lock = new Object();

    public static SQLiteDatabase getDatabase() {
        int userId = UserSession.getUid();
        // A uid of 0 throws DbNotFoundException before the lock is taken, so callers must handle
        // it while no user is logged in.
        if (userId == 0) {
            throw new DbNotFoundException("get database failed: uid is 0");
        }
        synchronized (lock) {
            // reopen the database when the logged-in user changed
            if (!(instance == null || instance.getUserId() == userId)) {
                instance.close();
                instance = null;
            }
            if (instance == null) {
                instance = new GameDbHelper(AppState.getAppContext(), userId);
            }
            return instance.getWritableDatabase();
        }
    }
}
