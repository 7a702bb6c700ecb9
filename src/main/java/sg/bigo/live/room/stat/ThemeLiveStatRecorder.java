/*
 * Records timing and state for a theme live room into a PThemeLiveStat, building on the start
 * time, event timestamps, media collector and handler from RoomStatBase. start fills the opening
 * fields, and the mark methods stamp first-event times on the open audience timer. fillTiming
 * turns base timestamps into offsets from the start time. stopStat closes any open audience
 * session, sets the stop reason and posts StopThemeStatTask to the handler. One instance is kept
 * for the whole process until reset is called.
 */
package sg.bigo.live.room.stat;

import android.content.Context;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yy.sdk.media.MediaController;

import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.live.room.ipc.RoomSessionHelper;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.AdIdStore;

public class ThemeLiveStatRecorder extends RoomStatBase {
    /**
     * volatile, so the double-checked getInstance sees a fully constructed recorder.
     */
    private static volatile ThemeLiveStatRecorder instance;
    PThemeLiveStat themeStat = new PThemeLiveStat();
    private AudienceSessionTimer audienceTimer;
    private ReadyFlag readyFlag;

    public static class ReadyFlag {
        boolean ready;

        public void setReady() {
            this.ready = true;
        }
    }

    /**
     * Raw SystemClock.uptimeMillis stamps for one audience interval; a stamp that was never set
     * stays 0.
     */
    public static class AudienceSessionTimer {
        long beginAt;
        long endAt;
        long iframeAssembledAt;
        long iframeAt;
        int micUid;
        long videoPackAt;
        long voicePlayAt;
        long voiceRecvAt;

        void markEnd() {
            this.endAt = SystemClock.uptimeMillis();
        }

        void markFirstIFrame() {
            this.iframeAt = SystemClock.uptimeMillis();
        }

        void markFirstVideoPack() {
            this.videoPackAt = SystemClock.uptimeMillis();
        }

        void markFirstIFrameAssembled() {
            this.iframeAssembledAt = SystemClock.uptimeMillis();
        }

        void markFirstVoiceRecv() {
            this.voiceRecvAt = SystemClock.uptimeMillis();
        }

        void markFirstVoicePlay() {
            this.voicePlayAt = SystemClock.uptimeMillis();
        }

        /**
         * Begin and end times become whole seconds from baseTs, and each first-event stamp becomes
         * tens of milliseconds after beginAt. A stamp earlier than its reference, including an
         * unset 0, gives 0. For example, baseTs 2000, beginAt 12000 and videoPackAt 12350 give
         * beginTime 10 and firstVideoPackTs 35.
         */
        PThemeLiveStat.PAudienceSession buildSession(long baseTs) {
            long voicePlayDelay = 0;
            PThemeLiveStat.PAudienceSession session = new PThemeLiveStat.PAudienceSession();
            session.micUid = this.micUid;
            session.beginTime = (short) ((int) (this.beginAt >= baseTs ? (this.beginAt - baseTs) / 1000 : 0));
            session.endTime = (short) ((int) (this.endAt >= baseTs ? (this.endAt - baseTs) / 1000 : 0));
            session.firstVideoPackTs = (short) ((int) (this.videoPackAt >= this.beginAt ? (this.videoPackAt - this.beginAt) / 10 : 0));
            session.firstIFrameAssembledTs = (short) ((int) (this.iframeAssembledAt >= this.beginAt ? (this.iframeAssembledAt - this.beginAt) / 10 : 0));
            session.firstIFrameTs = (short) ((int) (this.iframeAt >= this.beginAt ? (this.iframeAt - this.beginAt) / 10 : 0));
            session.firstVoiceRecvTs = (short) ((int) (this.voiceRecvAt >= this.beginAt ? (this.voiceRecvAt - this.beginAt) / 10 : 0));
            if (this.voicePlayAt >= this.beginAt) {
                voicePlayDelay = (this.voicePlayAt - this.beginAt) / 10;
            }
            session.firstVoicePlayTs = (short) ((int) voicePlayDelay);
            return session;
        }
    }

    private ThemeLiveStatRecorder() {
        // Sharing one header object means any header fields the base class sets also appear in
        // themeStat's serialized header.
        this.themeStat.header = this.header;
    }

    public static ThemeLiveStatRecorder getInstance() {
        if (instance == null) {
            synchronized (ThemeLiveStatRecorder.class) {
                if (instance == null) {
                    instance = new ThemeLiveStatRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * After this, the next getInstance call builds a fresh recorder with an empty record.
     */
    public static void reset() {
        instance = null;
    }

    public void start(Context ctx, int uid, long statId) {
        super.init(ctx, uid, statId, false);
        this.header.statVersion = 1;
        try {
            // If any exception occurs while reading the room session id, linkdState is set to 0.
            this.themeStat.linkdState = (byte) RoomSessionHelper.getRoomInfo().getRoomSessionId();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            this.themeStat.linkdState = (byte) 0;
        }
        this.themeStat.networkAvailable = (byte) (AdIdStore.isNetworkAvailable(ctx) ? 1 : 0);
        // Seconds since the epoch, truncated to int.
        this.themeStat.startTimestamp = (int) (System.currentTimeMillis() / 1000);
        this.themeStat.stopReason = (byte) 0;
    }

    public void setPrefetched(boolean prefetchedMs) {
        this.themeStat.prefetchedMs = (byte) (prefetchedMs ? 1 : 0);
    }

    /**
     * Acts only while started, and only toggles between 0 and 29: false turns 0 into 29, and true
     * turns 29 back into 0. Any other stop reason is left unchanged.
     */
    public void setPaused(boolean paused) {
        if (this.started) {
            if (paused && this.themeStat.stopReason == (byte) 29) {
                this.themeStat.stopReason = (byte) 0;
            } else if (!paused && this.themeStat.stopReason == (byte) 0) {
                this.themeStat.stopReason = (byte) 29;
            }
        }
    }

    /**
     * Stamps the end time now unless it is already stamped, converts the timer against startTime,
     * then clears the timer. A second call therefore adds nothing, and later marks are ignored.
     */
    public void endAudienceSession() {
        if (this.audienceTimer != null) {
            if (this.audienceTimer.endAt == 0) {
                this.audienceTimer.markEnd();
            }
            PThemeLiveStat.PAudienceSession session = this.audienceTimer.buildSession(this.startTime);
            this.themeStat.audienceSessions.add(session);
            this.audienceTimer = null;
        }
    }

    /**
     * Each mark method ignores calls while no audience timer is open.
     */
    public void markFirstIFrame() {
        if (this.audienceTimer != null) {
            this.audienceTimer.markFirstIFrame();
        }
    }

    public void markFirstVideoPack() {
        if (this.audienceTimer != null) {
            this.audienceTimer.markFirstVideoPack();
        }
    }

    public void markFirstIFrameAssembled() {
        if (this.audienceTimer != null) {
            this.audienceTimer.markFirstIFrameAssembled();
        }
    }

    public void markFirstVoiceRecv() {
        if (this.audienceTimer != null) {
            this.audienceTimer.markFirstVoiceRecv();
        }
    }

    public void markFirstVoicePlay() {
        if (this.audienceTimer != null) {
            this.audienceTimer.markFirstVoicePlay();
        }
    }

    public void markReady() {
        if (this.readyFlag != null) {
            this.readyFlag.setReady();
        }
    }

    @Override
    protected void fillTiming() {
        long vsConnectedDelay = 0;
        // Base timing is filled first, and the theme offsets are computed only once the recorder
        // has started.
        super.fillTiming();
        if (this.started) {
            long nowStamp = SystemClock.uptimeMillis();
            // totalTime is whole seconds from startTime to now, both on the uptime clock.
            this.themeStat.totalTime = (short) ((int) ((nowStamp - this.startTime) / 1000));
            // Offsets are in tens of milliseconds from startTime, or 0 when the event time is not
            // positive; startTime 1000 and msConnectedTime 1850 give 85. sdkBoundTs is the
            // exception and measures from sdkBindStartTime.
            this.themeStat.sessionLoginTs = (short) ((int) (this.sessionLoginTime > 0 ? (this.sessionLoginTime - this.startTime) / 10 : 0));
            this.themeStat.mediaLoginTs = (short) ((int) (this.mediaLoginTime > 0 ? (this.mediaLoginTime - this.startTime) / 10 : 0));
            this.themeStat.sdkBoundTs = (short) ((int) (this.sdkBoundTime > 0 ? (this.sdkBoundTime - this.sdkBindStartTime) / 10 : 0));
            this.themeStat.msConnectedTs = (short) ((int) (this.msConnectedTime > 0 ? (this.msConnectedTime - this.startTime) / 10 : 0));
            PThemeLiveStat pThemeLiveStat = this.themeStat;
            if (this.vsConnectedTime > 0) {
                vsConnectedDelay = (this.vsConnectedTime - this.startTime) / 10;
            }
            pThemeLiveStat.vsConnectedTs = (short) ((int) vsConnectedDelay);
        }
    }

    @Override
    public boolean stopStat(int reason, MediaController stats) {
        // When the base class declines to stop, this method changes nothing and returns false.
        if (!super.stopStat(reason, stats)) {
            return false;
        }
        // The open audience session is closed before posting, so it is part of the reported
        // record. The reason then overwrites any 0 or 29 value that setPaused left.
        endAudienceSession();
        this.themeStat.stopReason = (byte) reason;
        if (LiveRoomConfig.debug) {
            LevelLogFacade.debug("RoomStat", "##dump theme live stat-> " + this.themeStat);
            LevelLogFacade.debug("RoomStat", "##dump media stat-> " + this.mediaStat.getStat());
        }
        // Reporting runs later through the base handler, via StopThemeStatTask.
        this.handler.post(new StopThemeStatTask(this));
        return true;
    }

    @Override
    protected void saveToFile() {
        StatFileStore.save(this.context, PThemeLiveStat.FILE_NAME, this.themeStat);
    }
}
