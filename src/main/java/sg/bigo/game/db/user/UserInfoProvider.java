/*
 * Exposes the user_info table of the current user's database through a content provider for one
 * URI, the user_info path that URI_MATCHER maps to code 1. Every operation first gets the database
 * from GameDbManager, so it throws when no user is logged in, and only then checks the URI;
 * unmatched URIs give null or 0. Bulk inserts run in one transaction, and each row may ask to be
 * replaced instead of inserted.
 */
package sg.bigo.game.db.user;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

import sg.bigo.game.db.GameDbManager;
import sg.bigo.log.LevelLogFacade;

public class UserInfoProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://sg.bigo.chickfight.provider.user_info/user_info");
    /**
     * The root URI is given code -1, the same value match returns for no match, so neither reaches
     * case 1.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    static {
        URI_MATCHER.addURI("sg.bigo.chickfight.provider.user_info", "user_info", 1);
    }

    @Override
    public boolean onCreate() {
        // Returns true without opening anything; the database is fetched per call through
        // GameDbManager.
        return true;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor query;
        SQLiteQueryBuilder qt = new SQLiteQueryBuilder();
        // The database is fetched before the URI is checked, so even an unmatched URI throws when
        // the uid is 0.
        SQLiteDatabase db = GameDbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                qt.setTables("user_info");
                // No grouping, having or limit is applied; the caller's projection, selection and
                // sort order go straight to SQLite.
                query = qt.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            default:
                query = null;
                break;
        }
        return query;
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.bigo.user_info";
            default:
                return null;
        }
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri;
        long rowId;
        SQLiteDatabase db = GameDbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row clashing on a unique key replaces
                // the stored one instead of failing.
                rowId = db.insertWithOnConflict("user_info", null, values, 5);
                // insertWithOnConflict returns -1 on failure, so only a positive row id yields a
                // URI, e.g. CONTENT_URI with /7 appended for row 7.
                if (rowId > 0) {
                    returnUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
                    break;
                }
                returnUri = null;
                break;
            default:
                returnUri = null;
                break;
        }
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = GameDbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // A null selection deletes every row of the table; the result is the number of
                // rows removed.
                count = db.delete("user_info", selection, selectionArgs);
                break;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = GameDbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.update("user_info", values, selection, selectionArgs);
                break;
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = GameDbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = bulkInsertRows(db, values);
                break;
        }
        return count;
    }

    /**
     * Counts rows whose insert or replace returned a positive row id inside one transaction; the
     * count survives only if the transaction commits, and is 0 after an Exception.
     */
    private int bulkInsertRows(SQLiteDatabase db, ContentValues[] values) {
        int count = 0;
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                // a row may carry a marker asking for replace instead of insert
                boolean needReplace = value.containsKey("__sql_insert_or_replace__");
                if (needReplace) {
                    needReplace = value.getAsBoolean("__sql_insert_or_replace__").booleanValue();
                    // The row is copied before the marker is removed, so the caller's
                    // ContentValues are left unchanged.
                    value = new ContentValues(value);
                    value.remove("__sql_insert_or_replace__");
                }
                // db.insert and db.replace return -1 on a failing row instead of throwing, so that
                // row is not counted but the batch goes on.
                if((needReplace ? db.replace("user_info", null, value) : db.insert("user_info", null, value)) > 0){
                    count++;
                }
            }
            // Marking success before endTransaction is what commits the rows; without it
            // endTransaction rolls them back.
            db.setTransactionSuccessful();
            try {
                db.endTransaction();
            } catch (Exception e) {
                LevelLogFacade.warn("like-database", "bulk insertUsers error", e);
            }
        } catch (Exception e) {
            LevelLogFacade.warn("like-database", "bulk insertUsers error", e);
            // The whole batch is rolled back, so no row was committed.
            count = 0;
            try {
                db.endTransaction();
            } catch (Exception e3) {
                LevelLogFacade.warn("like-database", "bulk insertUsers error", e3);
            }
        } catch (Throwable t) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                LevelLogFacade.warn("like-database", "bulk insertUsers error", e);
            }
            throw t;
        }
        return count;
    }

}
