/*
 * Told whether the network is available each time that changes.
 */
package sg.bigo.svcapi;

public interface NetworkStateListener {

    void onNetworkStateChanged(boolean available);
}
