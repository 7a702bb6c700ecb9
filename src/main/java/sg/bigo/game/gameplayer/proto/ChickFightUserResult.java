/*
 * One player's result, serializable two ways. As protocol bytes through marshall and unmarshall it
 * takes 10 bytes: two ints, then rank and the win flag as single bytes. As an Android Parcel it
 * goes through writeToParcel and the Parcel constructor, which CREATOR calls. Both paths keep the
 * order uid, winCoins, rank, winOrLose.
 */
package sg.bigo.game.gameplayer.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class ChickFightUserResult implements Parcelable, ProtoSerializable {
    /**
     * Android's Parcelable needs this static CREATOR, and it builds instances through the
     * protected Parcel constructor.
     */
    public static final Creator<ChickFightUserResult> CREATOR = new ChickFightUserResultCreator();
    public int uid;
    /**
     * Held as a byte, so rank ranges from -128 to 127 in both encodings.
     */
    public byte rank;
    public int winCoins;
    public boolean winOrLose;

    @Override
    public int size() {
        return (((4 + 4) + 1) + 1);
    }

    @Override
    public String toString() {
        return "ChickFightUserResult{uid=" + this.uid + ",winCoins=" + this.winCoins + ",rank=" + this.rank + ",winOrLose=" + this.winOrLose + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.winCoins);
        out.put(this.rank);
        // The flag is sent as 1 or 0. On reading, any nonzero byte counts as true.
        out.put(this.winOrLose ? (byte) 1 : (byte) 0);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.winCoins = in.getInt();
            this.rank = in.get();
            this.winOrLose = in.get() != (byte) 0;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only primitives and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.winCoins);
        dest.writeByte(this.rank);
        dest.writeByte(this.winOrLose ? (byte) 1 : (byte) 0);
    }

    public ChickFightUserResult() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, or every later field gets the wrong
     * bytes.
     */
    protected ChickFightUserResult(Parcel in) {
        this.uid = in.readInt();
        this.winCoins = in.readInt();
        this.rank = in.readByte();
        this.winOrLose = in.readByte() != (byte) 0;
    }
}
