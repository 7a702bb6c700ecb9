package sg.bigo.performance.monitor.block;

import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.performance.base.MonitorEvent;
import sg.bigo.performance.monitor.MonitorManager;

/**
 * The main thread stayed busy past the threshold: how long, where, and on which page.
 */
public class BlockStat extends MonitorEvent {
    public final long cost;
    public final String page;
    private final String stack;
    private final String tag;

    public BlockStat(StackTraceElement[] elements, long cost) {
        this.cost = cost;
        this.page = MonitorManager.getTopActivityName();
        this.stack = getStackTrace(elements);
        this.tag = getHashTag(elements);
    }

    /**
     * One frame per line.
     */
    public static String getStackTrace(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            sb.append(element.toString()).append('\n');
        }
        return sb.toString();
    }

    /**
     * A short key that is equal for equal stacks, so reports of one block can be grouped.
     */
    public static String getHashTag(StackTraceElement[] elements) {
        return Integer.toHexString(getStackTrace(elements).hashCode());
    }

    public String getStackTrace() {
        return stack;
    }

    public Map<String, String> toMap() {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("block_cost", Long.toString(cost));
        result.put("block_page", page);
        result.put("block_stack", stack);
        result.put("block_tag", tag);
        return result;
    }

    @Override
    protected String getTitle() {
        return "block";
    }
}
