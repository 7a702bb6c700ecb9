package sg.bigo.live.room.data;

import android.content.Context;

/**
 * Wraps a single writeState() call, with the context and state captured at construction, so the
 * write can run wherever this Runnable is posted.
 */
class LastOwnerSessionSaver implements Runnable {
    final LastOwnerSessionState ownerSessionState;
    final Context context;
    final LastOwnerSessionState.PLastOwnerSessionState state;

    LastOwnerSessionSaver(LastOwnerSessionState ownerSessionState, Context context, LastOwnerSessionState.PLastOwnerSessionState state) {
        this.ownerSessionState = ownerSessionState;
        this.context = context;
        this.state = state;
    }

    @Override
    public void run() {
        this.ownerSessionState.writeState(this.context, this.state);
    }
}
