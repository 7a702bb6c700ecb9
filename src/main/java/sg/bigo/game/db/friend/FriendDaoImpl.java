/*
 * Stores friend records in the friend_info SQLite table through a singleton built lazily by
 * InstanceHolder. saveAll wraps a whole batch in one transaction and, for each record, calls
 * findByUid to choose between updateFriend and a plain insert. updateFriend and deleteByUid each
 * open their own transaction, which nests inside the batch transaction when saveAll calls them.
 * toContentValues and fromCursor map the same four columns, and fromCursor reads them by position
 * in the order set by columns.
 */
package sg.bigo.game.db.friend;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import sg.bigo.game.db.GameDbManager;
import sg.bigo.game.friend.bean.FriendBean;

public class FriendDaoImpl implements FriendDao {

    /**
     * Projection for findByUid; fromCursor reads its results by index 0 to 3, so reordering this
     * array changes which field each column fills.
     */
    private static final String[] columns =
            new String[]{"uid", "short_id", "name", "avatar_icon_url"};

    public static FriendDaoImpl getInstance() {
        return FriendDaoImpl.InstanceHolder.instance;
    }

    private FriendDaoImpl() {
    }

    @Override
    public void saveAll(final List<FriendBean> messages) {
        SQLiteDatabase db = GameDbManager.getDatabase();
        db.beginTransaction();
        try {
            for (FriendBean msg : messages) {
                // A record whose uid already has a row is rewritten rather than inserted, which
                // keeps the UNIQUE uid column from rejecting it; a uid repeated within the list
                // simply updates the same row again, so the last one wins.
                if (findByUid(msg.uid) != null) {
                    updateFriend(msg);
                } else {
                    db.insert("friend_info", null, toContentValues(msg));
                }
            }
            // Without this flag endTransaction rolls back every insert and update made in the
            // loop, including those from nested updateFriend calls.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateFriend(final FriendBean message) {
        SQLiteDatabase db = GameDbManager.getDatabase();
        db.beginTransaction();
        try {
            db.update("friend_info",
                    toContentValues(message),
                    "uid=?",
                    new String[]{String.valueOf(message.uid)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteByUid(int targetUid) {
        SQLiteDatabase db = GameDbManager.getDatabase();
        db.beginTransaction();
        try {
            db.delete("friend_info",
                    "uid=?",
                    new String[]{String.valueOf(targetUid)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null when no row matches; if several rows matched, the loop would keep the last one,
     * though the table declares uid UNIQUE.
     */
    public FriendBean findByUid(int targetUid) {
        FriendBean instance = null;
        SQLiteDatabase db = GameDbManager.getDatabase();
        Cursor cursor = db.query("friend_info",
                columns,
                "uid = ?",
                new String[]{String.valueOf(targetUid)},
                null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                instance = fromCursor(cursor);
            }
        }
        cursor.close();
        return instance;
    }

    private ContentValues toContentValues(FriendBean msg) {
        ContentValues values = new ContentValues();
        values.put("uid", msg.uid);
        values.put("short_id", msg.shortId);
        values.put("name", msg.name);
        values.put("avatar_icon_url", msg.avatar);
        return values;
    }

    private FriendBean fromCursor(Cursor c) {
        FriendBean message = new FriendBean();
        message.uid = c.getInt(0);
        message.shortId = c.getInt(1);
        message.name = c.getString(2);
        message.avatar = c.getString(3);
        return message;
    }

    /**
     * The holder class is initialised on first access through getInstance, which creates the
     * single instance at that point.
     */
    private static final class InstanceHolder {
        private static final FriendDaoImpl instance = new FriendDaoImpl();
    }
}
