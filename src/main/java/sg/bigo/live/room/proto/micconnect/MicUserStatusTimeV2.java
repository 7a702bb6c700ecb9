/*
 * Per-user mic status record that can travel as protocol bytes through size, marshall and
 * unmarshall, or through an Android Parcel via writeToParcel and the Parcel constructor. Both
 * paths use the same six-field order, and any change must keep the two in step. protoMicType is a
 * bit field: the static helpers build it from a mic type, an absence flag, a link mode and a
 * broadcaster-mic flag, and the getters decode it back.
 */
package sg.bigo.live.room.proto.micconnect;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class MicUserStatusTimeV2 implements Parcelable, Serializable, ProtoSerializable {


    public int uid; // 用户ID
    public int reserve; // 保留字段
    public byte status; //静音状态，2：静音
    public byte protoMicType; //上麦类型,bit0表示麦缺席，bit1表示跨房麦，bit2表示连麦模式1，bit3表示主播闭麦，bit4表示连麦模式2
    public long ts; //时间戳
    public int sessId;

    @Override
    public int size() {
        // 4+4 for uid and reserve, 1+1 for status and protoMicType, 8 for ts and 4 for sessId = 22
        // bytes.
        return 4 + 4 + 1 + 1 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(reserve);
        out.put(status);
        out.put(protoMicType);
        out.putLong(ts);
        out.putInt(sessId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            reserve = in.getInt();
            status = in.get();
            protoMicType = in.get();
            ts = in.getLong();
            sessId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[MicUserStatusTimeV2]");
        sb.append("uid:").append(uid).append(" ").append("reserve:").append(reserve).append(" ").append("status:").append(status)
                .append(" ").append("protoMicType:").append(protoMicType).append(" ").append("ts:").append(ts).append(" ").append
                ("sessId:").append(sessId);
        return sb.toString();
    }

    public int getActualMicType() {
        // Only bit1 is tested, so 0x1A (bits 1, 3 and 4) still gives 1, and any byte without bit1
        // gives 0.
        return (protoMicType & 2) == 2 ? 1 : 0;
    }

    public boolean isAbsent() {
        return (protoMicType & 1) == 1;
    }

    public boolean isMuted() {
        // Only the exact value 2 counts as muted; every other status byte returns false.
        return (status == 2);
    }

    public boolean isBroadcasterMicOff() {
        // Tests bit3 (0x08), the same bit that getCurrentStateToReport sets from its last
        // argument.
        return (protoMicType & 8) == 8;
    }

    public static boolean isBroadcasterMicOff(byte protoMicType) {
        return (protoMicType & 8) == 8;
    }

    /**
     * 获取当前用户状态，用于上报
     * @param actualMicType  上麦类型，1：跨房麦
     * @param isAbsent  true:麦缺席
     * @param micLinkMode    连麦模式
     * @param isBroadcasterMicOpen    为true时置bit3
     *
     * @return protoMicType，bit[0-4]有定义
     */
    public static byte getCurrentStateToReport(int actualMicType, boolean isAbsent, int micLinkMode, boolean isBroadcasterMicOpen) {
        // bit0: 麦缺席
        // bit1: 跨房麦
        // bit2: 连麦模式1
        // bit3: 主播闭麦
        // bit4: 连麦模式2
        byte protoMicType = 0;
        // Each bit is ORed independently, so flags combine: actualMicType 1, absent, micLinkMode 2
        // and a true last argument give 0x02|0x01|0x10|0x08 = 0x1B.
        if (actualMicType == 1) {
            protoMicType |= 0x02;
        }
        if (isAbsent) {
            protoMicType |= 0x01;
        }
        // micLinkMode values other than 1 and 2 set neither mode bit; 1 and 2 can never both
        // apply.
        if (micLinkMode == 1) {
            protoMicType |= 0x04;
        }
        if (micLinkMode == 2) {
            protoMicType |= 0x10;
        }
        if (isBroadcasterMicOpen) {
            protoMicType |= 0x08;
        }
        return protoMicType;
    }

    /**
     * Same encoding as getCurrentStateToReport but without bit0 and bit3, so the result never has
     * those bits set.
     */
    public static byte getProtoMicType(int actualMicType, int micLinkMode) {
        // bit1: 跨房麦
        // bit2: 连麦模式1
        // bit4: 连麦模式2
        byte protoMicType = 0;
        if (actualMicType == 1) {
            protoMicType |= 0x02;
        }
        if (micLinkMode == 1) {
            protoMicType |= 0x04;
        }
        if (micLinkMode == 2) {
            protoMicType |= 0x10;
        }
        return protoMicType;
    }

    /**
     * 从protoMicType解析出actualMicType
     * @param protoMicType 上麦类型,第2位1表示跨房麦
     */
    public static int getActualMicType(byte protoMicType) {
        return (protoMicType & 2) == 2 ? 1 : 0;
    }

    public int getMicLinkMode() {
        // bit2 is checked before bit4, so 0x14 (both set) gives mode 1, 0x10 gives 2, and a byte
        // with neither gives 0.
        return (protoMicType & 4) == 4 ? 1 :
               (protoMicType & 16) == 16 ? 2 : 0;
    }

    /**
     *  从protoMicType解析出micLinkMode
     */
    public static int getMicLinkMode(byte protoMicType) {
        return (protoMicType & 4) == 4 ? 1 :
                (protoMicType & 16) == 16 ? 2 : 0;
    }

    /**
     * Leaves every field zero; unmarshall or direct field writes fill it afterwards.
     */
    public MicUserStatusTimeV2() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these six values back in this exact sequence, so the two
        // must change together.
        dest.writeInt(this.uid);
        dest.writeInt(this.reserve);
        dest.writeByte(this.status);
        dest.writeByte(this.protoMicType);
        dest.writeLong(this.ts);
        dest.writeInt(this.sessId);
    }

    /**
     * Rebuilds the record from a Parcel in the order writeToParcel wrote it.
     */
    public MicUserStatusTimeV2(Parcel in) {
        this.uid = in.readInt();
        this.reserve = in.readInt();
        this.status = in.readByte();
        this.protoMicType = in.readByte();
        this.ts = in.readLong();
        this.sessId = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up the factory under this field name; its
     * implementation is in MicUserStatusTimeV2Creator.
     */
    public static final Parcelable.Creator<MicUserStatusTimeV2> CREATOR = new MicUserStatusTimeV2Creator();
}
