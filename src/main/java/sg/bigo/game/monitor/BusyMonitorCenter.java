/*
 * Lazily created singleton that folds several flags into one busy state. The state is busy when
 * the network is unavailable or not optimal, or when OkHttp, linkd or the extra flag is busy. Its
 * two broadcast receivers, registered in the constructor, and the OkHttp event listener feed the
 * package-private setters. Each setter recomputes only when its own flag changes. When the
 * combined result differs from lastState, the shared data object is filled and the dispatcher
 * notifies listeners.
 */
package sg.bigo.game.monitor;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import okhttp3.EventListener;

import sg.bigo.common.AppState;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.game.monitor.data.BusyMonitorData;
import sg.bigo.game.monitor.listener.MonitorServiceImpl;
import sg.bigo.log.LevelLogFacade;

/**
 * Combines network, linkd and http states into one busy state and notifies listeners when it changes.
 */
public final class BusyMonitorCenter {

    private static volatile BusyMonitorCenter instance;

    private final BusyMonitorData data = new BusyMonitorData();
    private final OkHttpMonitor okHttpListener = new OkHttpMonitor();
    private final MonitorBase base = new MonitorBase();
    private final MonitorServiceImpl dispatcher = new MonitorServiceImpl();

    /**
     * All flags start false, so computeBusy gives true until both network flags are set while
     * lastState starts false; the first real flag change therefore always reports busy.
     */
    private boolean okHttpBusy, lastState, linkdBusy, networkOptimal, networkAvailable, extraBusy, background;

    public static BusyMonitorCenter getInstance() {
        // Double-checked locking; the volatile field makes the unsynchronised first check see only
        // a fully constructed instance.
        if (instance == null) {
            synchronized (BusyMonitorCenter.class) {
                if (instance == null) {
                    instance = new BusyMonitorCenter();
                }
            }
        }
        return  instance;
    }

    private BusyMonitorCenter() {
        NetworkBroadcastReceiver receiver = new NetworkBroadcastReceiver();
        BroadcastUtils.registerReceiver3( receiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );

        MonitorLinkd monitorLinkd = new MonitorLinkd();
        BroadcastUtils.registerSafeReceiver( monitorLinkd, new IntentFilter( "sg.bigo.chickfight.action.LINKD_BUSY_STAT" ) );
    }

    @NonNull
    public EventListener getOkHttpListener(){
        return okHttpListener;
    }

    void setOkHttpBusy( boolean state ){
        if( okHttpBusy != state ){
            okHttpBusy = state;
            refreshState();
        }
    }

    void setLinkdBusy( boolean state ){
        if( linkdBusy != state ){
            linkdBusy = state;
            refreshState();
        }
    }

    void setNetworkAvailable( boolean state ){
        if( networkAvailable != state ){
            networkAvailable = state;
            refreshState();
        }
    }

    void setNetworkOptimal( boolean state ){
        if( networkOptimal != state ){
            networkOptimal = state;
            refreshState();
        }
    }

    /**
     * Example: with network available and optimal, OkHttp turning busy makes computeBusy true and
     * listeners hear once; linkd turning busy afterwards keeps it true and sends nothing.
     */
    private void refreshState(){
        boolean _busy = computeBusy();
        if( lastState != _busy ){
            lastState = _busy;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged(){
        data.isBusy = lastState;
        data.isBackground = background;
        dispatcher.notifyDataChanged();

        if( AppState.isDebugMode() ){
            LevelLogFacade.info( "BusyMonitorCenter", "changeState = " + data );
        }
    }

    private boolean computeBusy(){
        return !networkAvailable || !networkOptimal || okHttpBusy || linkdBusy || extraBusy;
    }
}
