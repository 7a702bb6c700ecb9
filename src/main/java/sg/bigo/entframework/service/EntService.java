/*
 * Contract that EntServiceDelegate forwards to: readiness and binding checks, connect, listener
 * registration for service and link events, enabling, state, entity callbacks and the home image
 * resource.
 */
package sg.bigo.entframework.service;

import sg.bigo.svcapi.listener.LinkdConnListener;

public interface EntService extends EntityListener, HomeImageProvider {

    boolean isReady();

    void connect();

    boolean isBound();

    void addServiceListener(YYServiceListener serviceListener);

    void addLinkCallback(LinkdConnListener linkdConnListener);

    void removeServiceListener(YYServiceListener serviceListener);

    void removeLinkCallback(LinkdConnListener linkdConnListener);

    boolean setEnabled(boolean enabled);

    /**
     * Get the state of the current service.
     */
    int getState();
}
