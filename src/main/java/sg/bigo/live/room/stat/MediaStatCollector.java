/*
 * Gathers media and video counters from a media session into one PMediaLiveStat record.
 * initSession fills the identity fields, and recordSnapshot stores baseline play and send times
 * from the SDK manager. addRateSamples accumulates video rate samples. fillMediaStats later reads
 * the session's counters, subtracts the baselines and writes scaled values and averages into the
 * record. The baselines start at -1, meaning no snapshot, so recordSnapshot must run before
 * fillMediaStats for the four play and send durations to be non-zero. getStat returns the same
 * record instance on every call, so its fields reflect the latest fill.
 */
package sg.bigo.live.room.stat;

import android.content.Context;
import android.os.SystemClock;

import com.yy.sdk.call.MediaSdkManager;
import com.yy.sdk.media.MediaController;
import com.lorlator.mobile.mediasdk.YYMedia;

import java.util.ArrayList;

import sg.bigo.common.AppUtils;
import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.svcapi.util.AdIdStore;

public class MediaStatCollector {
    long startRealtime;
    /**
     * Baseline play and send times captured by recordSnapshot. A value of -1 means no baseline
     * yet, and fillMediaStats then reports 0 for that duration.
     */
    int playVoiceBase = -1;
    int playSilentBase = -1;
    int sendVoiceBase = -1;
    int sendSilentBase = -1;
    private PMediaLiveStat stat = new PMediaLiveStat();
    /**
     * The three lists are appended together by addRateSamples, so they always have the same
     * length. fillMediaStats stores their integer averages.
     */
    private ArrayList<Integer> recvRateSamples = new ArrayList();
    private ArrayList<Integer> sendRateSamples = new ArrayList();
    private ArrayList<Integer> frameRateSamples = new ArrayList();

    /**
     * The network type is read from the context when this runs, so a later network change is not
     * reflected until it is called again.
     */
    public void initSession(Context ctx, int uid, long seqId, boolean isBroadcast) {
        this.stat.appId = LiveRoomConfig.appId;
        this.stat.uid = uid;
        this.stat.platform = 0;
        this.stat.netType = (byte) AdIdStore.getNetworkType(ctx);
        this.stat.clientVersionCode = AppUtils.getVersionCode();
        this.stat.statId = seqId;
        this.stat.isOwner = (byte) (isBroadcast ? 1 : 0);
    }

    public void setCountryCode(String country) {
        this.stat.countryCode = country;
    }

    public void fillMediaStats(MediaController session) {
        // Does nothing when the session or its media object is null, which leaves the values of an
        // earlier fill in the record.
        if (session != null && session.getMedia() != null) {
            int voicePlayFirst;
            int silentPlayFirst;
            int voiceSendFirst;
            int silentSendFirst;
            session.getMedia();
            this.stat.sdkVersionCode = YYMedia.getSdkVersionCode();
            // Voice stats are refreshed before the broken-voice counters are read.
            // updateStatistics likewise runs before the disconnected, play and send times are
            // read, so those reads come after the refresh.
            session.getMedia().refreshVoiceStats();
            this.stat.brokenVoiceTimes = (byte) session.getMedia().getBrokenVoiceTimes();
            this.stat.brokenVoiceTotalTime = (short) (session.getMedia().getBrokenVoiceTotalTime() / 1000);
            session.updateStatistics();
            this.stat.msDisconnectedTime = (short) (session.getDisconnectedTime() / 1000);
            int voicePlayBase = getPlayBase(false);
            int silentPlayBase = getPlayBase(true);
            int voiceSendBase = getSendBase(false);
            int silentSendBase = getSendBase(true);
            // Each duration is the session's current time minus its baseline, divided by 1000.
            // With a baseline of 5000 and getPlayTime(false) at 65000, msPlayVoiceTime becomes 60.
            // A -1 baseline yields 0 instead.
            if (voicePlayBase == -1) {
                voicePlayFirst = 0;
            } else {
                voicePlayFirst = session.getPlayTime(false) - voicePlayBase;
            }
            if (silentPlayBase == -1) {
                silentPlayFirst = 0;
            } else {
                silentPlayFirst = session.getPlayTime(true) - silentPlayBase;
            }
            if (voiceSendBase == -1) {
                voiceSendFirst = 0;
            } else {
                voiceSendFirst = session.getSendTime(false) - voiceSendBase;
            }
            if (silentSendBase == -1) {
                silentSendFirst = 0;
            } else {
                silentSendFirst = session.getSendTime(true) - silentSendBase;
            }
            this.stat.msPlayVoiceTime = (short) (voicePlayFirst / 1000);
            this.stat.msPlaySilentTime = (short) (silentPlayFirst / 1000);
            this.stat.msSendVoiceTime = (short) (voiceSendFirst / 1000);
            this.stat.msSendSilentTime = (short) (silentSendFirst / 1000);
            // Byte counters are scaled down before the narrowing cast to short, and any scaled
            // value above 32767 wraps. Stat index 9 feeds the RTT average and index 8 the minimum;
            // for jitter, 12 feeds the average and 11 the minimum.
            this.stat.recorderBytes = (short) (session.getStatValue(0) / 10240);
            this.stat.msSendBytes = (short) (session.getStatValue(1) / 1024);
            this.stat.msSendPkgs = session.getStatValue(2);
            this.stat.msRecvBytes = (short) (session.getStatValue(3) / 1024);
            this.stat.msRecvPkgs = session.getStatValue(4);
            this.stat.msRecvLossPkgs = session.getStatValue(5);
            this.stat.recorderDiscardBytes = (short) (session.getStatValue(6) / 1024);
            this.stat.msRTTMax = (short) session.getStatValue(7);
            this.stat.msRTTAvg = (short) session.getStatValue(9);
            this.stat.msRTTMin = (short) session.getStatValue(8);
            this.stat.jitterMax = (short) session.getStatValue(10);
            this.stat.jitterAvg = (short) session.getStatValue(12);
            this.stat.jitterMin = (short) session.getStatValue(11);
            this.stat.playBytes = (short) (session.getStatValue(13) / 1000);
            this.stat.playPkgs = session.getStatValue(14);
            this.stat.msIP = session.getStatValue(15);
            this.stat.videoRecvBytes = session.getVideoRecvBytes() / 1000;
            this.stat.videoSendBytes = session.getVideoSendBytes() / 1000;
            // These averages come from averageOf, so an empty sample list gives 0.
            this.stat.videoRecvRateAvg = (short) averageOf(this.recvRateSamples);
            this.stat.videoSendRateAvg = (short) averageOf(this.sendRateSamples);
            this.stat.videoFrameRateAvg = (byte) averageOf(this.frameRateSamples);
            this.stat.videoWidth = (short) session.getVideoWidth();
            this.stat.videoHeight = (short) session.getVideoHeight();
            this.stat.videoBrokenTimes = (short) session.getVideoBrokenTimes();
            this.stat.videoBrokenTimeTotal = (short) (session.getVideoBrokenTimeTotal() / 1000);
            // The ratio is scaled to a percentage and truncated, so 0.256 becomes 25.
            this.stat.videoBlackFramePercentage = (byte) ((int) (session.getBlackFrameRatio() * 100.0f));
            // collectVideoStats runs before the trace data and connection states are read.
            session.collectVideoStats();
            this.stat.videoConnectorTraceData = session.getVideoConnectorTraceData();
            this.stat.msConnectState = session.getMsConnectState();
            this.stat.vsConnectState = session.getVsConnectState();
            this.stat.vsIP = session.getVsIP();
            this.stat.mediaConnectorTraceData = session.getMediaConnectorTraceData();
        }
    }

    /**
     * Captures the current play and send times as baselines and records the start time. Calling it
     * again replaces the baselines, so later fills measure from the newest snapshot.
     */
    public void recordSnapshot(MediaSdkManager mgr) {
        mgr.updateStatistics();
        int pvcPlay = mgr.getPlayTime(false);
        int pscPlay = mgr.getPlayTime(true);
        int pvcSend = mgr.getSendTime(false);
        int pscSend = mgr.getSendTime(true);
        setPlayBases(pvcPlay, pscPlay);
        setSendBases(pvcSend, pscSend);
        markStartTime();
    }

    public void setPlayBases(int common, int broadcast) {
        this.playVoiceBase = common;
        this.playSilentBase = broadcast;
    }

    public void setSendBases(int common, int broadcast) {
        this.sendVoiceBase = common;
        this.sendSilentBase = broadcast;
    }

    /**
     * Passing true selects the silent base and false the voice base; getSendBase uses the same
     * mapping.
     */
    public int getPlayBase(boolean broadcast) {
        return broadcast ? this.playSilentBase : this.playVoiceBase;
    }

    public int getSendBase(boolean broadcast) {
        return broadcast ? this.sendSilentBase : this.sendVoiceBase;
    }

    public void markStartTime() {
        this.startRealtime = SystemClock.elapsedRealtime();
    }

    public PMediaLiveStat getStat() {
        return this.stat;
    }

    public void addRateSamples(int recv, int send, int frame) {
        this.recvRateSamples.add(Integer.valueOf(recv));
        this.sendRateSamples.add(Integer.valueOf(send));
        this.frameRateSamples.add(Integer.valueOf(frame));
    }

    /**
     * Returns the integer mean of the samples, truncated toward zero, so [10, 15] gives 12. An
     * empty list returns 0 rather than dividing by zero.
     */
    static int averageOf(ArrayList<Integer> samples) {
        int sum = 0;
        for (Integer i : samples) {
            sum += i.intValue();
        }
        int size = samples.size();
        if (size > 0) {
            return sum / size;
        }
        return 0;
    }
}
