/*
 * Creates the push_messages table with the column names that PushMessage reads and writes.
 */
package sg.bigo.sdk.push.database.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class PushMessageTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE(type, sub_type, seq) makes a second insert of the same message fail, matching
        // PushMessage.equals; origin defaults to -1, and the times and ack_status default to 0.
        db.execSQL("CREATE TABLE push_messages("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "origin INTEGER DEFAULT -1,"
                + "type INTEGER NOT NULL, "
                + "sub_type INTEGER NOT NULL, "
                + "seq INTEGER NOT NULL,"
                + "content TEXT,"
                + "time INTEGER DEFAULT 0,"
                + "receive_time INTEGER DEFAULT 0,"
                + "ack_status INTEGER DEFAULT 0,"
                + "UNIQUE("
                + "type,sub_type,seq));"
        );
    }

    public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
