/*
 * Starts the performance monitor library and turns its boot, block and ANR events into stats
 * reports. start picks a mode and a list of monitor types from ChickFightConstants.activeState and
 * LudoUtils.supportPerformance, sets onMonitorEvent as the listener, and adds a ConnStatListener
 * that records when linkd connects. onMonitorEvent reports only while activeState is 2. Boot
 * success and boot failure share one flag, so at most one boot report is sent.
 */
package sg.bigo.game.stats;

import android.app.Application;

import java.util.Map;

import sg.bigo.chickfight.ChickFightConstants;
import sg.bigo.game.activity.DeepLinkActivity;
import sg.bigo.game.activity.LaunchActivity;
import sg.bigo.game.localization.LanguageUtils;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.utils.config.LudoUtils;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.performance.PerfMonitor;
import sg.bigo.performance.base.MonitorEvent;
import sg.bigo.performance.monitor.block.ANRStat;
import sg.bigo.performance.monitor.block.BlockStat;
import sg.bigo.performance.monitor.boot.BootActivityMatcher;
import sg.bigo.performance.monitor.boot.BootStat;

public final class PerformanceMonitor {
    /**
     * Written by ConnStatListener.
     */
    static long linkdConnectedAt = 0;
    /**
     * Must be set before start, because it is read once when the monitor is built and passed as
     * bootStartTime.
     */
    private static long launchTimeMs = 0;
    /**
     * Shared by the boot-event and ANR paths; whichever runs first claims it, and the other skips
     * its boot report.
     */
    private static volatile boolean bootStatReported = false;

    public static final void setLaunchTime(long val) {
        launchTimeMs = val;
    }

    public static final void start(Application application) {
        int options;
        int[] flags;
        if (ChickFightConstants.activeState == 3) {
            options = 3;
            // When LudoUtils.supportPerformance is false, an empty type array is passed in either
            // mode.
            flags = LudoUtils.supportPerformance ? new int[]{5, 3, 9, 12, 1, 6, 4, 8, 10} : new int[0];
        } else {
            options = 2;
            flags = LudoUtils.supportPerformance ? new int[]{5, 4, 3} : new int[0];
        }
        PerfMonitor.with(application).mode(options).listener((type, event) -> onMonitorEvent(type, event)).bootStartTime(launchTimeMs).threshold(3000).monitorTypes(flags).bootActivities(new BootActivityMatcher[]{new BootActivityMatcher(LaunchActivity.class, 2), new BootActivityMatcher(DeepLinkActivity.class, 2)}).start();
        LinkdHelper.addLinkdListener(new ConnStatListener());
    }

    private static void reportBootFail(int reason) {
        if (!bootStatReported) {
            bootStatReported = true;
            Map<String, String> extras = BootStat.createFailStat(reason);
            // Failure extras come from BootStat.createFailStat, get the same is_language_setup
            // flag as a boot report, and are sent through reportImmediately.
            extras.put("is_language_setup", Boolean.toString(LanguageUtils.enabled));
            SdkContextHolder.getInstance().reportImmediately("050101028", extras);
        }
    }

    private static void onMonitorEvent(int type, MonitorEvent event) {
        Map evtMap;
        // In any other activeState, events are dropped. Type 4 sends block stacks, type 5 the
        // first boot stat and type 11 ANRs, each under its own event id.
        if (ChickFightConstants.activeState == 2) {
            switch (type) {
                case 4:
                    if (event instanceof BlockStat) {
                        BlockStat blockStat = (BlockStat) event;
                        LevelLogFacade.warn("ludo-monitor", blockStat.getStackTrace());
                        SdkContextHolder.getInstance().reportEvent("050101071", blockStat.toMap());
                        return;
                    }
                    return;
                case 5:
                    // The flag is claimed before the instanceof check, so a first type-5 event
                    // that is not a BootStat still blocks later boot reports.
                    if (!bootStatReported) {
                        bootStatReported = true;
                        if (event instanceof BootStat) {
                            evtMap = ((BootStat) event).toMap();
                            evtMap.put("is_language_setup", Boolean.toString(LanguageUtils.enabled));
                            SdkContextHolder.getInstance().reportEvent("050101028", evtMap);
                            return;
                        }
                        return;
                    }
                    return;
                case 11:
                    if (event instanceof ANRStat) {
                        ANRStat anrStat = (ANRStat) event;
                        SdkContextHolder.getInstance().reportImmediately("050101072", anrStat.toMap());
                        // An ANR is also reported as a failed boot with reason 5, unless a boot
                        // report has already been sent.
                        reportBootFail(5);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
