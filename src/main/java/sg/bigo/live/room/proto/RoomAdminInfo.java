/*
 * Holds one admin's uid and flag, moved between processes as a Parcel and read from the wire
 * through unmarshall. Both paths use the order uid, then flag. marshall throws, so the type is
 * only decoded on the wire side, while size still reports the 8 bytes of its two ints.
 * readFromParcel is the reading half of writeToParcel.
 */
package sg.bigo.live.room.proto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class RoomAdminInfo implements Parcelable, Serializable, ProtoSerializable {
    public static final int FLAG_ADMIN_OFFLINE = 0;
    public static final int FLAG_ADMIN_ONLINE = 1;
    public static final Creator<RoomAdminInfo> CREATOR = new RoomAdminInfoCreator();
    public int flag;
    public int uid;

    /**
     * Copies both fields into this object; other must not be null.
     */
    public void copyFrom(RoomAdminInfo other) {
        this.uid = other.uid;
        this.flag = other.flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.flag);
    }

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer inBuffer) throws InvalidProtocolData {
        try {
            this.uid = inBuffer.getInt();
            this.flag = inBuffer.getInt();
        } catch (BufferUnderflowException e) {
            LevelLogFacade.warn("RoomAdminInfo", "unMarshall RoomAdminInfo fail", e);
            throw new InvalidProtocolData(e);
        } catch (IllegalStateException e2) {
            LevelLogFacade.warn("RoomAdminInfo", "unMarshall RoomAdminInfo fail", e2);
        }
    }

    @NonNull
    public static RoomAdminInfo readFromParcel(Parcel in) {
        RoomAdminInfo adminInfo = new RoomAdminInfo();
        adminInfo.uid = in.readInt();
        adminInfo.flag = in.readInt();
        return adminInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RoomAdminInfo{uid=").append(this.uid);
        builder.append(", flag=").append(this.flag);
        builder.append('}');
        return builder.toString();
    }
}
