/*
 * Single-method callback for an event that carries no data.
 */
package sg.bigo.live.room.controllers.pk;

public interface PkEventCallback {
    void onEvent();
}
