/*
 * Listener added through EntService.addServiceListener; its one callback carries a readiness flag.
 */
package sg.bigo.entframework.service;

public interface YYServiceListener {

    void onYYServiceBound(boolean isReady);
}
