package sg.bigo.performance.monitor.block;

import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.performance.base.MonitorEvent;

/**
 * The app did not respond: the main thread's stack when it was seen.
 */
public class ANRStat extends MonitorEvent {
    public String stack;
    public String tag;

    public Map<String, String> toMap() {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("anr_stack", stack);
        result.put("anr_tag", tag);
        return result;
    }

    @Override
    protected String getTitle() {
        return "anr";
    }
}
