/*
 * Snapshot that BusyMonitorCenter fills before notifying listeners; isLive returns false, so
 * toString prints isLive=false every time.
 */
package sg.bigo.game.monitor.data;

public final class BusyMonitorData {
    public boolean isBusy = false;
    public boolean isBackground = false;

    public boolean isLive(){
        return false;
    }

    @Override
    public String toString() {
        return "BusyMonitorData{" +
                "isBusy=" + isBusy +
                ", isBackground=" + isBackground +
                ", isLive=" + isLive() +
                '}';
    }
}
