/*
 * Serves the push_messages table through the content-provider calls, keeping one SQLite database
 * per uid. query, insert, update and delete all go through database(uri), which opens a uid's
 * database on first use and caches its helper in a map keyed by the URI's last path segment.
 * getUri builds URIs of that shape, and each new database file gets its schema from
 * PushMessageTable.
 */
package sg.bigo.sdk.push.database.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.push.database.table.PushMessageTable;

/**
 * The received push messages, kept per uid: each uid's messages are one database, named by the
 * last path segment of its URI.
 */
public class PushMessageProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.chickfight.provider.push_message";

    private final Map<String, SQLiteOpenHelper> databases = new HashMap<>();

    public static Uri getUri(int uid) {
        // The uid is read as unsigned 32 bits, so a negative int such as -1 becomes 4294967295 in
        // the path and the database file push_message_4294967295.db.
        return Uri.parse("content://" + AUTHORITY + "/push_messages/" + (uid & 0xFFFFFFFFL));
    }

    /**
     * This is synchronized, so two threads asking for a new uid at once cannot build two helpers
     * for one file. A helper stays in the map for the provider's lifetime. getWritableDatabase
     * creates or upgrades the file the first time it is called.
     */
    private synchronized SQLiteDatabase database(Uri uri) {
        String uid = uri.getLastPathSegment();
        SQLiteOpenHelper helper = databases.get(uid);
        if (helper == null) {
            helper = new PushDbHelper(getContext(), "push_message_" + uid + ".db");
            databases.put(uid, helper);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Selection, arguments and sort order reach SQLite unchanged, with no grouping or having
        // clause.
        return database(uri).query("push_messages", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * A message already stored gives no row and a null URI.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // SQLiteDatabase returns -1 when CONFLICT_IGNORE skips the row or the insert fails, so
        // only a positive id becomes a row URI.
        long rowId = database(uri).insertWithOnConflict("push_messages", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return rowId > 0 ? ContentUris.withAppendedId(uri, rowId) : null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return database(uri).delete("push_messages", selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return database(uri).update("push_messages", values, selection, selectionArgs);
    }

    private static final class PushDbHelper extends SQLiteOpenHelper {
        private final Context context;

        PushDbHelper(Context context, String name) {
            // The version passed here is 1; onUpgrade runs only when this number is higher than
            // the version stored in an existing file.
            super(context, name, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            PushMessageTable.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            PushMessageTable.onUpgrade(context, db, oldVersion, newVersion);
        }
    }
}
