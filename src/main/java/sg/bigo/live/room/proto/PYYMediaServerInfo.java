/*
 * Carries one channel's media server data across an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order, so adding a field means changing both. Each server list goes out as a count,
 * then per node its ip and two port lists, each port widened to an int. readNodes and readShorts
 * undo this, narrowing each port back to a short.
 */
package sg.bigo.live.room.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlator.mobile.mediasdk.NetworkNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The media servers of one channel as the room login hands them to the media engine: the source
 * id, the cookie and timestamp that admit this client, and the audio and video proxies. cachedTs
 * (seconds) and mediaTimeout (seconds) tell how long a prefetched copy stays usable.
 */
public class PYYMediaServerInfo implements Parcelable {
    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it has to
     * stay public, static and named CREATOR.
     */
    public static final Creator<PYYMediaServerInfo> CREATOR = new Creator<PYYMediaServerInfo>() {
        @Override
        public PYYMediaServerInfo createFromParcel(Parcel in) {
            return new PYYMediaServerInfo(in);
        }

        @Override
        public PYYMediaServerInfo[] newArray(int size) {
            return new PYYMediaServerInfo[size];
        }
    };

    public int mSrcId;
    public int mPipUid;
    public byte[] mCookie;
    public int mTimestamp;
    public List<NetworkNode> mMediaProxyInfo = new ArrayList<>();
    public List<NetworkNode> mVideoProxyInfo = new ArrayList<>();
    public int cachedTs;
    public int mediaTimeout;
    public boolean isPhoneGameLive;

    public PYYMediaServerInfo() {
    }

    protected PYYMediaServerInfo(Parcel in) {
        mSrcId = in.readInt();
        mPipUid = in.readInt();
        // createByteArray gives null when writeByteArray was handed null, so a null cookie
        // survives the round trip.
        mCookie = in.createByteArray();
        mTimestamp = in.readInt();
        // Appends to the lists the field initializers made empty, so the count read first decides
        // how many nodes follow.
        readNodes(in, mMediaProxyInfo);
        readNodes(in, mVideoProxyInfo);
        cachedTs = in.readInt();
        mediaTimeout = in.readInt();
        // The boolean travels as one byte written as 1 or 0; any nonzero byte reads back as true.
        isPhoneGameLive = in.readByte() != 0;
    }

    public void setIsPhoneGameLive(boolean phoneGameLive) {
        this.isPhoneGameLive = phoneGameLive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSrcId);
        dest.writeInt(mPipUid);
        dest.writeByteArray(mCookie);
        dest.writeInt(mTimestamp);
        writeNodes(dest, mMediaProxyInfo);
        writeNodes(dest, mVideoProxyInfo);
        dest.writeInt(cachedTs);
        dest.writeInt(mediaTimeout);
        dest.writeByte((byte) (isPhoneGameLive ? 1 : 0));
    }

    private static void writeNodes(Parcel dest, List<NetworkNode> nodes) {
        dest.writeInt(nodes.size());
        for (NetworkNode node : nodes) {
            dest.writeInt(node.ip);
            writeShorts(dest, node.tcpPorts);
            writeShorts(dest, node.udpPorts);
        }
    }

    /**
     * Ports widen with sign extension, e.g. port 50000, held as short -15536, goes out as int
     * -15536 and readShorts narrows it back to the same short.
     */
    private static void writeShorts(Parcel dest, List<Short> shorts) {
        dest.writeInt(shorts.size());
        for (Short s : shorts) {
            dest.writeInt(s);
        }
    }

    private static void readNodes(Parcel in, List<NetworkNode> nodes) {
        // A zero or negative count reads no nodes and leaves the list as it was.
        for (int i = in.readInt(); i > 0; i--) {
            NetworkNode node = new NetworkNode();
            node.ip = in.readInt();
            readShorts(in, node.tcpPorts);
            readShorts(in, node.udpPorts);
            nodes.add(node);
        }
    }

    private static void readShorts(Parcel in, List<Short> shorts) {
        for (int i = in.readInt(); i > 0; i--) {
            shorts.add((short) in.readInt());
        }
    }

    @Override
    public String toString() {
        // srcId and pipUid are printed unsigned; the cookie, cachedTs, mediaTimeout and the phone
        // game flag are left out.
        return "PYYMediaServerInfo{srcId=" + (mSrcId & 0xFFFFFFFFL) + ", pipUid=" + (mPipUid & 0xFFFFFFFFL)
                + ", ts=" + mTimestamp + ", ms=" + mMediaProxyInfo + ", vs=" + mVideoProxyInfo + "}";
    }
}
