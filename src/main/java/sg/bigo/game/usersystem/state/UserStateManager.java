/*
 * Keeps one process-wide state value and a listener list. updateState swaps the value and calls
 * each listener with the new state, the previous one and a fresh UserStateInfo(false).
 */
package sg.bigo.game.usersystem.state;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.entframework.user.UserStateInfo;
import sg.bigo.entframework.user.UserStateListener;

/**
 * The user's authorization state in this process (1 unauthorized, 2 authorized, 4 kicked off),
 * told to every listener on each update.
 */
public class UserStateManager {
    private static final UserStateManager instance = new UserStateManager();

    private final CopyOnWriteArrayList<UserStateListener> listeners = new CopyOnWriteArrayList<>();
    private int state = 1;

    public static UserStateManager getInstance() {
        return instance;
    }

    public void addListener(UserStateListener listener) {
        // addIfAbsent keeps a listener from being registered twice and called twice per update.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(UserStateListener listener) {
        listeners.remove(listener);
    }

    public void updateState(int newState) {
        int preState = state;
        state = newState;
        // The copy-on-write list iterates a snapshot, so listeners that add or remove themselves
        // during a callback don't disturb this loop. Listeners are called even when the state is
        // unchanged; e.g. state 2 followed by updateState(4) reports (4, 2).
        for (UserStateListener listener : listeners) {
            listener.onUserStateChanged(newState, preState, new UserStateInfo(false));
        }
    }
}
