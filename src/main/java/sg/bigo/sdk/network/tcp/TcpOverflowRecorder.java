package sg.bigo.sdk.network.tcp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Frames too long to take, noted for the next report.
 */
public class TcpOverflowRecorder {

    public static volatile boolean overflowed;
    public static final List<String> overflowLogs = Collections.synchronizedList(new ArrayList<>());

    static void record(String log) {
        overflowLogs.add(log);
        overflowed = true;
    }
}
