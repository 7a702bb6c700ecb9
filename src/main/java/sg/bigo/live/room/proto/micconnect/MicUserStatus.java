/*
 * Decodes one user's mic state from a fixed 18-byte record and reads its flag byte protoMicType as
 * bit fields. unmarshall fills the fields. The instance getters and the static extract helpers
 * test the same bits, and the static buildFlags methods produce a byte in the same layout: bit 1
 * audio, bit 2 mic type 1, bit 4 status type 1, bit 8 video, bit 16 status type 2.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class MicUserStatus implements ProtoSerializable {
    public byte protoMicType;
    public int reserve;
    public byte status;
    public long ts;
    public int uid;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        return null;
    }

    @Override
    public int size() {
        // 4 (uid) + 4 (reserve) + 1 (status) + 1 (protoMicType) + 8 (ts) = 18 bytes.
        return 18;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid = byteBuffer.getInt();
            this.reserve = byteBuffer.getInt();
            this.status = byteBuffer.get();
            this.protoMicType = byteBuffer.get();
            this.ts = byteBuffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[MicUserStatus]");
        sb.append("uid:").append(this.uid).append(" reserve:").append(this.reserve).append(" status:").append((int) this.status).append(" protoMicType:").append((int) this.protoMicType).append(" ts:").append(this.ts);
        return sb.toString();
    }

    public int getMicType() {
        // The encoding only distinguishes mic types 0 and 1: bit 2 set gives 1, anything else
        // gives 0.
        return (this.protoMicType & 2) == 2 ? 1 : 0;
    }

    public boolean isAudioEnabled() {
        return (this.protoMicType & 1) == 1;
    }

    public boolean isLinking() {
        // Tests the separate status byte, not any bit of protoMicType.
        return this.status == 2;
    }

    public boolean isVideo() {
        return (this.protoMicType & 8) == 8;
    }

    /**
     * Example: micType 1, audio on, statusType 2, video on gives 2|1|16|8 = 27. A micType other
     * than 1, or a statusType other than 1 or 2, sets no bits.
     */
    public static byte buildFlags(int micType, boolean hasAudio, int statusType, boolean hasVideo) {
        byte ret = 0;
        if (micType == 1) {
            ret = (byte) 2;
        }
        if (hasAudio) {
            ret = (byte) (ret | 1);
        }
        if (statusType == 1) {
            ret = (byte) (ret | 4);
        }
        if (statusType == 2) {
            ret = (byte) (ret | 16);
        }
        if (hasVideo) {
            return (byte) (ret | 8);
        }
        return ret;
    }

    /**
     * Uses the same layout but never sets the audio or video bits, so both read as off.
     */
    public static byte buildFlags(int micType, int statusType) {
        byte ret = 0;
        if (micType == 1) {
            ret = (byte) 2;
        }
        if (statusType == 1) {
            ret = (byte) (ret | 4);
        }
        if (statusType == 2) {
            return (byte) (ret | 16);
        }
        return ret;
    }

    public static int extractMicType(byte flags) {
        return (flags & 2) == 2 ? 1 : 0;
    }

    public int getStatusType() {
        // Bit 4 is checked first, so a byte with both 4 and 16 set (for example 20) reports 1.
        // buildFlags never sets both.
        if ((this.protoMicType & 4) == 4) {
            return 1;
        }
        if ((this.protoMicType & 16) == 16) {
            return 2;
        }
        return 0;
    }

    public static int extractStatusType(byte flags) {
        if ((flags & 4) == 4) {
            return 1;
        }
        if ((flags & 16) == 16) {
            return 2;
        }
        return 0;
    }

    public boolean isReserved() {
        // Only the lowest bit of reserve is tested; its other bits are ignored.
        return (this.reserve & 1) == 1;
    }
}
