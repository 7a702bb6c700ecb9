/*
 * Holds a thread-safe list of ParamMapBase items plus a timestamp, a flag, and start and end
 * times, which are all zero or false at creation. The list can be read through getItems or have
 * its contents swapped through replaceItems. The scalar fields can only be set here, never read.
 */
package sg.bigo.live.room.controllers.micconnect;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.live.room.proto.micconnect.miclink.ParamMapBase;

public class MicLinkQueue<T extends ParamMapBase> {
    private CopyOnWriteArrayList<T> items;
    private long timestamp;
    private boolean flag;
    private long startTime;
    private long endTime;

    public MicLinkQueue() {
        this.items = new CopyOnWriteArrayList<>();
        this.timestamp = 0L;
        this.flag = false;
        this.startTime = 0L;
        this.endTime = 0L;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public CopyOnWriteArrayList<T> getItems() {
        return this.items;
    }

    public void setFlag(final boolean flag) {
        this.flag = flag;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    /**
     * The same list object is kept, so a reference obtained earlier from getItems sees the new
     * contents.
     */
    public void replaceItems(final ArrayList<T> list) {
        this.items.clear();
        this.items.addAll(list);
    }
}
