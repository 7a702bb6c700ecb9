/*
 * Callback that MonitorServiceImpl invokes each time the busy state changes.
 */
package sg.bigo.game.monitor.listener;

public interface DataChangeListener {

    void onDataChanged();
}
