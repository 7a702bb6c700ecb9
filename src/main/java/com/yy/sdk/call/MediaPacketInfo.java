/*
 * Carries one packet's identifiers, timing values, payload and the audio and video node lists.
 * toString prints the int fields as unsigned 32-bit numbers and appends every node of each list.
 */
package com.yy.sdk.call;

import com.lorlator.mobile.mediasdk.NetworkNode;

import java.util.ArrayList;
import java.util.List;

public class MediaPacketInfo {

    /**
     * Starts as an empty list, so toString can iterate it without a null check unless the public
     * field is reassigned.
     */
    public List<NetworkNode> audioStreams = new ArrayList();
    public int cachedTs;
    public int mediaTimeout;
    public byte[] payload;
    public int pipUid;
    public int srcId;
    public int timestamp;
    public List<NetworkNode> videoStreams = new ArrayList();

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Masking with 4294967295L reads the int as unsigned, so -1 prints as 4294967295.
        builder.append("srcId:" + (((long) this.srcId) & 4294967295L) + " ");
        builder.append("pipUid:" + (((long) this.pipUid) & 4294967295L) + " ");
        builder.append("timestamp:" + (((long) this.timestamp) & 4294967295L) + " ");
        builder.append("cachedTs:" + (((long) this.cachedTs) & 4294967295L) + " ");
        builder.append("mediaTimeout:" + (((long) this.mediaTimeout) & 4294967295L) + "\n");
        builder.append("Ms:");
        for (NetworkNode networkNode : this.audioStreams) {
            builder.append(networkNode.toString());
        }
        builder.append("\n");
        builder.append("Vs:");
        for (NetworkNode networkNode2 : this.videoStreams) {
            builder.append(networkNode2.toString());
        }
        builder.append("\n");
        return builder.toString();
    }
}
