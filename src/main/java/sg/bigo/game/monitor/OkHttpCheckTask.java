/*
 * Delayed check posted by OkHttpMonitor. It first clears the monitor's pending flag so a new check
 * can be queued, then marks OkHttp busy when the shared client runs more than one call; two calls
 * mean busy, one or zero mean idle.
 */
package sg.bigo.game.monitor;

import sg.bigo.common.AppState;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.log.LevelLogFacade;

class OkHttpCheckTask implements Runnable {

    final OkHttpMonitor listener;

    OkHttpCheckTask( OkHttpMonitor listener ){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.pending = false;

        int _count = ServiceRegistry.get(HttpService.class).getClient().dispatcher().runningCallsCount();

        boolean busing = _count > 1;
        BusyMonitorCenter.getInstance().setOkHttpBusy(busing);
        if( AppState.isDebugMode() ){
            LevelLogFacade.debug( "BusyMonitorCenter", "MonitorOkHttp  --> " + (_count > 1) );
        }
    }

}
