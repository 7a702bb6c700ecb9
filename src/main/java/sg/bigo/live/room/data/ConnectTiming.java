/*
 * Records raw timestamps for the stages of joining a room and turns them into a readable report.
 * Callers fill the public fields as each stage completes, and reset() zeroes them all so the
 * object can be reused for the next join. appendTo() prints each stage as a difference from an
 * earlier stage. The login stages and the total are measured from startTime. Server connects,
 * first voice play and the i-frame stages are measured from mediaLoginTime. First video packet is
 * measured from vsConnectTime. A field left at 0 counts as "not reached" and prints as "-".
 */
package sg.bigo.live.room.data;

public class ConnectTiming {

    public long startTime;
    public long sessionLoginTime;
    public long mediaLoginTime;

    public long msConnectTime;
    public long vsConnectTime;
    public long firstIFrameTime;

    public long firstVideoPacketTime;
    public long firstIFrameAssembledTime;
    public long firstVoicePlayTime;

    public long sdkStartTime;
    public boolean isCached;

    public void reset() {
        startTime = 0;
        sessionLoginTime = 0;
        mediaLoginTime = 0;
        msConnectTime = 0;
        vsConnectTime = 0;
        firstIFrameTime = 0;
        firstVideoPacketTime = 0;
        firstIFrameAssembledTime = 0;
        firstVoicePlayTime = 0;
        sdkStartTime = 0;
        isCached = false;
    }

    public void appendTo(StringBuilder sb) {
        // Printed only when positive, for example startTime 1000 and sdkStartTime 1250 print "sdk
        // start:250". An unset sdkStartTime of 0 gives a negative difference, so the line is
        // dropped.
        long sdkStart = this.sdkStartTime - this.startTime;
        if (sdkStart > 0) sb.append("sdk start:").append(sdkStart).append("\n");

        // Each stage below checks only its own field against 0, not its baseline. If the baseline
        // is still 0, the raw timestamp is printed instead of a difference.
        sb.append("session login:");
        if (sessionLoginTime != 0) {
            sb.append(sessionLoginTime - this.startTime);
        } else {
            sb.append("-");
        }
        sb.append(" / media login:");
        if (mediaLoginTime != 0) {
            sb.append(mediaLoginTime - this.startTime);
        } else {
            sb.append("-");
        }
        sb.append(" / isCached:").append(isCached);

        sb.append("\nMS connect:");
        if (msConnectTime != 0) {
            sb.append(msConnectTime - this.mediaLoginTime);
        } else {
            sb.append("-");
        }
        sb.append(" / VS connect:");
        if (vsConnectTime != 0) {
            sb.append(vsConnectTime - this.mediaLoginTime);
        } else {
            sb.append("-");
        }

        sb.append("\nfirst voice-play:");
        if (firstVoicePlayTime != 0) {
            sb.append(firstVoicePlayTime - this.mediaLoginTime);
        } else {
            sb.append("-");
        }

        sb.append("\nfirst video-packet:");
        // Unlike the other media stages, this delta starts from the VS connect time. For example,
        // vsConnectTime 2000 and firstVideoPacketTime 2300 print 300.
        if (firstVideoPacketTime != 0) {
            sb.append(firstVideoPacketTime - this.vsConnectTime);
        } else {
            sb.append("-");
        }
        sb.append(" / first i-frame assembled:");
        if (firstIFrameAssembledTime != 0) {
            sb.append(firstIFrameAssembledTime - this.mediaLoginTime);
        } else {
            sb.append("-");
        }

        sb.append("\nfirst i-frame:");
        if (firstIFrameTime != 0) {
            sb.append(firstIFrameTime - this.mediaLoginTime);
        } else {
            sb.append("-");
        }
        // Uses the same guard as the first i-frame line, so total stays "-" until the first
        // i-frame is recorded, even if every earlier stage is set.
        sb.append("\ntotal:");
        if (firstIFrameTime != 0) {
            sb.append(firstIFrameTime - this.startTime);
        } else {
            sb.append("-");
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }
}
