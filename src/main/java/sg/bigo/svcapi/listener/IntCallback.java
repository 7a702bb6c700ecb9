/*
 * Receives a single int result from an asynchronous operation.
 */
package sg.bigo.svcapi.listener;

public interface IntCallback {

    void onResult(int result);
}
