/*
 * Process-wide singleton that passes every EntService call to the implementation installed with
 * setDelegate. Framework code such as AppInitializeManager can use the service through getInstance
 * without knowing the concrete class. No forwarded method checks for a missing delegate, so until
 * setDelegate receives a non-null service, each call throws NullPointerException.
 */
package sg.bigo.entframework.service;

import sg.bigo.entframework.user.UserStateListener;
import sg.bigo.svcapi.listener.LinkdConnListener;

public class EntServiceDelegate implements EntService {

    /**
     * Null until setDelegate runs; a later setDelegate replaces it, and later calls go to the new
     * implementation.
     */
    private EntService delegate;

    public static EntServiceDelegate getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Takes no copy and no check; whatever is passed, null included, receives every later call.
     */
    public void setDelegate(EntService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void removeServiceListener(YYServiceListener serviceListener) {
        delegate.removeServiceListener(serviceListener);
    }

    @Override
    public void addServiceListener(YYServiceListener serviceListener) {
        delegate.addServiceListener(serviceListener);
    }

    @Override
    public boolean isBound() {
        return delegate.isBound();
    }

    @Override
    public void connect() {
        delegate.connect();
    }

    @Override
    public void removeLinkCallback(LinkdConnListener linkdConnListener) {
        delegate.removeLinkCallback(linkdConnListener);
    }

    @Override
    public void addLinkCallback(LinkdConnListener linkdConnListener) {
        delegate.addLinkCallback(linkdConnListener);
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        return delegate.setEnabled(enabled);
    }

    @Override
    public int getState() {
        return delegate.getState();
    }

    @Override
    public int getHomeImageResId() {
        return delegate.getHomeImageResId();
    }

    @Override
    public void onEntityAdded(UserStateListener entity) {
        delegate.onEntityAdded(entity);
    }

    @Override
    public void onEntityRemoved(UserStateListener entity) {
        delegate.onEntityRemoved(entity);
    }

    static final class InstanceHolder {
        static EntServiceDelegate instance = new EntServiceDelegate();
    }
}
