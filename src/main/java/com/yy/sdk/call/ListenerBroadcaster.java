/*
 * Fans each MediaSdkListener callback out to every registered listener in the order they were
 * added. The copy-on-write list lets dispatch iterate over a snapshot, so a listener added during
 * a dispatch is first called on the next event. An exception thrown by one listener ends that
 * dispatch for the listeners after it.
 */
package com.yy.sdk.call;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class ListenerBroadcaster implements MediaSdkManager.MediaSdkListener {
    private CopyOnWriteArrayList<MediaSdkManager.MediaSdkListener> listeners;

    ListenerBroadcaster() {
        this.listeners = new CopyOnWriteArrayList();
    }

    /**
     * Nulls are ignored; the same listener added twice is called twice per event.
     */
    public void addListener(MediaSdkManager.MediaSdkListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onDetailChanged(boolean isPlaying, int currentState, int pipe) {
        Iterator<MediaSdkManager.MediaSdkListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MediaSdkManager.MediaSdkListener listener = iterator.next();
            listener.onDetailChanged(isPlaying, currentState, pipe);
        }
    }

    @Override
    public void onModeChanged(boolean isPlaying, int newMode) {
        Iterator<MediaSdkManager.MediaSdkListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MediaSdkManager.MediaSdkListener listener = iterator.next();
            listener.onModeChanged(isPlaying, newMode);
        }
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        Iterator<MediaSdkManager.MediaSdkListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MediaSdkManager.MediaSdkListener listener = iterator.next();
            listener.onStateChanged(isPlaying);
        }
    }
}
