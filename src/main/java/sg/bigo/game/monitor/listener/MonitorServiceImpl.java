/*
 * Calls each stored change listener in turn. The copy-on-write set iterates over a snapshot, so a
 * listener added or removed during a notification causes no error and takes effect on the next
 * one.
 */
package sg.bigo.game.monitor.listener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.common.AppState;
import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LevelLogFacade;

public final class MonitorServiceImpl {
    private final Set<DataChangeListener> listeners = new CopyOnWriteArraySet<>();

    public void notifyDataChanged(){
        if( !CollectionUtils.isEmpty( listeners ) ){
            for( DataChangeListener listener : listeners ){
                listener.onDataChanged();
            }
            if (AppState.isDebugMode()) {
                LevelLogFacade.debug("MonitorServiceImpl", "notifyDataChange = " + listeners);
            }
        }
    }
}
