/*
 * Listener told of link connection state changes and of new cookies per uid.
 */
package sg.bigo.svcapi.listener;

public interface LinkdConnListener {

    void onLinkdConnStat(int stat);

    void onLinkdConnCookieChanged(int uid, byte[] cookie);
}
