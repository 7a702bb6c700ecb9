/*
 * Represents one received push message as a row of the push_messages table, turning it into
 * ContentValues for an insert and back from a Cursor positioned on a row. Identity is the (type,
 * subType, seq) triple, which matches the table's UNIQUE constraint, so equals, hashCode and
 * toString all rest on those three fields alone.
 */
package sg.bigo.sdk.push.database.model;

import android.content.ContentValues;
import android.database.Cursor;

public class PushMessage {
    /**
     * Database row id; only the Cursor constructor sets it, so a message built in memory keeps 0
     * until it is reloaded.
     */
    public long rowId;
    public final int origin;
    public final int type;
    public final int subType;
    public final long seq;
    public final String content;
    public final int time;
    public final int receiveTime;
    public boolean ackStatus;

    public PushMessage(int origin, int type, int subType, long seq,
                       int time, int receiveTime, String content) {
        this.origin = origin;
        this.type = type;
        this.subType = subType;
        this.time = time;
        this.receiveTime = receiveTime;
        this.seq = seq;
        this.content = content;
        this.ackStatus = false;
    }

    public PushMessage(int origin, int type, int subType, long seq, int time, int receiveTime) {
        // Omitting content stores an empty string, not null.
        this(origin, type, subType, seq, time, receiveTime, "");
    }

    public PushMessage(Cursor cursor) {
        // Columns are looked up by name, so the cursor must include every column read below and
        // must already be on a row.
        this.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        this.origin = cursor.getInt(cursor.getColumnIndex("origin"));
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.subType = cursor.getInt(cursor.getColumnIndex("sub_type"));
        this.seq = cursor.getLong(cursor.getColumnIndex("seq"));
        this.content = cursor.getString(cursor.getColumnIndex("content"));
        this.time = cursor.getInt(cursor.getColumnIndex("time"));
        this.receiveTime = cursor.getInt(cursor.getColumnIndex("receive_time"));
        // Any stored value other than 1 reads as not acknowledged.
        this.ackStatus = cursor.getInt(cursor.getColumnIndex("ack_status")) == 1;
    }

    public ContentValues toContentValues() {
        // _id is left out so SQLite assigns it on insert.
        ContentValues values = new ContentValues();
        values.put("origin", origin);
        values.put("type", type);
        values.put("sub_type", subType);
        values.put("seq", seq);
        values.put("content", content);
        values.put("time", time);
        values.put("receive_time", receiveTime);
        values.put("ack_status", ackStatus ? 1 : 0);
        return values;
    }

    @Override
    public int hashCode() {
        // Hashes the "type-subType-seq" string, e.g. type 3, subType 1, seq 42 gives "3-1-42", so
        // equal messages hash alike while origin, content and times are ignored.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof PushMessage) {
            PushMessage message = (PushMessage) obj;
            return message.type == this.type
                    && message.subType == this.subType
                    && message.seq == this.seq;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return type + "-" + subType + "-" + seq;
    }
}
