/*
 * Contract for mic-link control: read the two state shorts and the seat count, reset state, wait
 * list and signals, cancel invites, start a link, and report errors, topic changes and foreground
 * state.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.support.annotation.NonNull;

import sg.bigo.live.room.controllers.micconnect.MicLinkRoles.MicStateEvent;
import sg.bigo.live.room.controllers.micconnect.pc.PcMicController;

public interface MicconnectApi {
    short getStateA();

    short getStateB();

    int getSeatCount();

    void resetState();

    void resetWaitList();

    void clearSignal();

    void cancelInvite();

    boolean isActive();

    /**
     * The three start variants differ only in their last argument: a state-event callback, a PC
     * mic listener, or a boolean flag.
     */
    MicconnectCallback startMicLink(int i, @NonNull MicconnectInfo micconnectInfo, int i2, boolean z, int i3, MicStateEvent.Callback callback);

    MicconnectCallback startPcMicLink(int i, @NonNull MicconnectInfo micconnectInfo, int i2, boolean z, int i3, PcMicController.PcMicListener pcMicListener);

    MicconnectCallback startMicLinkWithFlag(int i, @NonNull MicconnectInfo micconnectInfo, int i2, boolean z, int i3, boolean z2);

    void notifyError(String str, int i);

    void onTopicChanged(MicLinkTopic micLinkTopic);

    void setForegroundState(boolean z);

    boolean isConnected();
}
