package com.yy.sdk.call;

/**
 * Reports the bound engine to the manager's listeners on its handler, as MediaReadyTask does when
 * the service was already up.
 */
class BindListenerImpl implements CallHost.BindListener {
    final MediaSdkManager manager;

    BindListenerImpl(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBound(boolean bound) {
        if (bound) {
            this.manager.handler.post(new MediaReadyTask(this.manager));
        }
    }
}
