/*
 * Event carrying the class name of one object still reachable after leak detection, titled 'leak'.
 */
package sg.bigo.performance.monitor.leak;

import sg.bigo.performance.base.MonitorEvent;

public class LeakStat extends MonitorEvent {
    public String leakObject;

    public LeakStat() {
    }

    public LeakStat(String leakObject) {
        this.leakObject = leakObject;
    }

    @Override protected String getTitle() {
        return "leak";
    }
}
