/*
 * Forwards the host's state flag to MediaSdkManager.handleStateChanged.
 */
package com.yy.sdk.call;

class StateChangeAdapter implements CallHost.StateListener {

    final MediaSdkManager manager;
    StateChangeAdapter(MediaSdkManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void onStateChanged(boolean state) {
        this.manager.handleStateChanged(state);
    }
}
