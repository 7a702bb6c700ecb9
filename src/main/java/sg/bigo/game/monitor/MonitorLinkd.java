/*
 * Passes the linkd busy broadcast to BusyMonitorCenter. Only an extra value of 1 counts as busy; a
 * missing extra reads as 0 and so counts as not busy.
 */
package sg.bigo.game.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.common.AppState;
import sg.bigo.log.LevelLogFacade;

public class MonitorLinkd  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent ) {
        int msg = intent.getIntExtra( "key_linkd_busy_stat", 0 );
        boolean busy = msg == 1;
        BusyMonitorCenter.getInstance().setLinkdBusy( busy );
        if( AppState.isDebugMode() ){
            LevelLogFacade.debug( "BusyMonitorCenter", "action:" + intent.getAction() + ", linkd stat:" + msg + ", is busy:" + busy );
        }
    }
}
