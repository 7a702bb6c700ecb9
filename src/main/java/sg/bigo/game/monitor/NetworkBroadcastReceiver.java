/*
 * On each connectivity broadcast, stores whether a network is connected and, when it is, treats
 * Wi-Fi as optimal. When disconnected, the optimal flag keeps its old value, but the center still
 * reports busy because an unavailable network alone makes it busy.
 */
package sg.bigo.game.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.common.AppState;
import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LevelLogFacade;

public final class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if( AppState.isDebugMode() ){
            LevelLogFacade.debug( "BusyMonitorCenter", "网络是否可用 = " + NetworkUtils.isNetworkConnected() );
        }
        boolean connected = NetworkUtils.isNetworkConnected();
        BusyMonitorCenter.getInstance().setNetworkAvailable( connected );
        if (connected) {
            boolean wifiConnected = NetworkUtils.isWifiConnected();
            BusyMonitorCenter.getInstance().setNetworkOptimal( wifiConnected );
        }
    }

}
