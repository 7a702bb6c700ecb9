/*
 * Mutable holder for a thread-safe item list, a seat index, a status and a flag. It offers setters
 * for the three scalars and direct access to the list.
 */
package sg.bigo.live.room.controllers.micconnect;

import java.util.concurrent.CopyOnWriteArrayList;

public class MicSeatState<T> {
    private CopyOnWriteArrayList<T> items;
    private int seatIndex;
    private int status;
    private int flag;

    public MicSeatState() {
        this.items = new CopyOnWriteArrayList<>();
        // The seat index starts at -1 rather than 0, so a seat index later set to 0 can be told
        // apart from the initial value; status and flag start at 0.
        this.seatIndex = -1;
        this.status = 0;
        this.flag = 0;
    }

    public CopyOnWriteArrayList<T> getItems() {
        return this.items;
    }

    public void setSeatIndex(final int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setFlag(final int flag) {
        this.flag = flag;
    }

    public void setStatus(final int status) {
        this.status = status;
    }
}
