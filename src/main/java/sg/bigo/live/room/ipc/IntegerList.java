/*
 * Holds a list of Integer values that can travel two ways: through an Android Parcel for IPC, and
 * through ProtoUtils for byte-buffer protocol messages. Both paths read into and write from the
 * same public list.
 */
package sg.bigo.live.room.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class IntegerList implements Parcelable, ProtoSerializable {
    public static final Parcelable.Creator<IntegerList> CREATOR = new Parcelable.Creator<IntegerList>() {
        @Override
        public IntegerList createFromParcel(Parcel in) {
            return new IntegerList(in);
        }

        @Override
        public IntegerList[] newArray(int size) {
            return new IntegerList[size];
        }
    };
    public static final String TAG = "IntegerList";
    public ArrayList<Integer> list = new ArrayList<>();

    public IntegerList(Parcel in) {
        // readList appends to the list, which starts empty here; the null class loader is enough
        // because Integer is a type Parcel writes natively.
        in.readList(this.list, null);
    }

    @Override
    public int size() {
        return ProtoUtils.calcMarshallSize(this.list);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return ProtoUtils.marshall(out, this.list, Integer.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        ProtoUtils.unMarshall(in, this.list, Integer.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(this.list);
    }

    public IntegerList() {
    }

    @Override
    public String toString() {
        // Prints as "list=" followed by the ArrayList text, e.g. list=[1, 2].
        return "list=" + this.list.toString();
    }
}
