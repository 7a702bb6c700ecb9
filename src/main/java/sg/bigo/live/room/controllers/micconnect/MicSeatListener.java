/*
 * Single-method listener that is told whether a seat list change succeeded, together with a list
 * of Integer values.
 */
package sg.bigo.live.room.controllers.micconnect;

import java.util.List;

public interface MicSeatListener {
    void onSeatListChanged(boolean success, List<Integer> list);
}
