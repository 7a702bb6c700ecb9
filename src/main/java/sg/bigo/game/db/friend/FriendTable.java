/*
 * Static schema helpers for the friend_info table: createTable builds it, dropTable removes it,
 * and migrate does nothing.
 */
package sg.bigo.game.db.friend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FriendTable {

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        StringBuilder builder = new StringBuilder();
        // IF NOT EXISTS lets this run against a database that already has the table; the UNIQUE
        // uid is the key FriendDaoImpl uses to find, update and delete rows.
        builder.append("CREATE TABLE IF NOT EXISTS friend_info(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("uid INTEGER UNIQUE,")
                .append("short_id TEXT,")
                .append("name TEXT NOT NULL,")
                .append("avatar_icon_url TEXT,")
                .append("avatar_icon_url_big TEXT);");
        sqLiteDatabase.execSQL(builder.toString());
    }

    public static void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both version arguments are ignored; the table is dropped unconditionally.
        db.execSQL("DROP TABLE friend_info");
    }

    public static void migrate(Context context, SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
