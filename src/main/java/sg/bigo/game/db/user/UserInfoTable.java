package sg.bigo.game.db.user;

import android.database.sqlite.SQLiteDatabase;

/**
 * The user_info table UserInfoProvider serves: one row per user, keyed by uid, with the fields of
 * the user info the server sends.
 */
public class UserInfoTable {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER UNIQUE,"
                + "short_id INTEGER,"
                + "name TEXT,"
                + "avatar TEXT,"
                + "sex INTEGER,"
                + "status INTEGER);");
    }
}
