package sg.bigo.entframework.service;

import sg.bigo.entframework.user.UserStateListener;

/**
 * EntService extends this, so the delegate receives entity added and removed calls.
 */
public interface EntityListener {

    /**
     * Called when entity added
     */
    void onEntityAdded(UserStateListener entity);

    /**
     * Called when entity removed
     */
    void onEntityRemoved(UserStateListener entity);
}
