/*
 * Fans each RoomListener event out to a list of registered listeners, always on the main thread.
 * Each callback wraps its arguments, plus this broadcaster, in a Runnable and hands it to
 * MainThreadUtils.runOnMainThread. The listener list is read when that Runnable runs, not when the
 * event is raised. So a listener registered or removed between posting and running is included or
 * skipped based on the list at run time. The broadcaster is itself a RoomListener, so it can be
 * registered wherever a single listener is expected.
 */
package sg.bigo.live.room;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.live.room.data.JumpRoomInfo;
import sg.bigo.live.room.data.RoomDetail;

public class ListenerBroadcaster implements RoomListener {

    /**
     * Copy-on-write, so a dispatch loop walks a snapshot. A listener that adds or removes
     * listeners from inside a callback does not disturb the loop in progress, and the change takes
     * effect from the next event.
     */
    final List<RoomListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Returns true both when the listener is newly added and when it was already present, so
     * callers cannot tell the two apart. Equality follows the listener's equals method.
     */
    public boolean addListener(RoomListener listener) {
        if (listeners.contains(listener)) return true;
        return this.listeners.add(listener);
    }

    /**
     * Returns false when the listener was not registered. Events already posted still read the
     * list when they run, so a removed listener misses those too.
     */
    public boolean removeListener(RoomListener listener) {
        return this.listeners.remove(listener);
    }

    @Override
    public void onJumpRoom(JumpRoomInfo jri) {
        // The Runnable gets this broadcaster rather than a copy of the list, so it reads the
        // listeners at run time. The same pattern is used for every callback below that builds a
        // named Runnable.
        MainThreadUtils.runOnMainThread(new ListenerJumpRoomInfoRunnable(this, jri));
    }

    @Override
    public void onRoomModeChanged(boolean enabled) {
        MainThreadUtils.runOnMainThread(new ListenerRoomModeRunnable(this, enabled));
    }

    @Override
    public void onRoomInfoUpdated() {
        MainThreadUtils.runOnMainThread(new ListenerRoomInfoRunnable(this));
    }

    @Override
    public void onRoomError(int code) {
        MainThreadUtils.runOnMainThread(new ListenerZIntRunnable(this, code));
    }

    @Override
    public void onRoomLeft() {
        MainThreadUtils.runOnMainThread(new ListenerRoomLeftRunnable(this));
    }

    @Override
    public void onRoomDetailChanged(RoomDetail roomDetail, boolean mute) {
        MainThreadUtils.runOnMainThread(new ListenerRoomDetailRunnable(this, roomDetail, mute));
    }

    @Override
    public void onOwnerInfoChanged() {
        MainThreadUtils.runOnMainThread(new ListenerOwnerInfoRunnable(this));
    }

    @Override
    public void onMicLinkChanged(boolean linked) {
        MainThreadUtils.runOnMainThread(new ListenerMicLinkRunnable(this, linked));
    }

    @Override
    public void onRoomLogin() {
        // ListenerNotifier walks the listeners and calls onRoomLogin on each non-null entry.
        MainThreadUtils.runOnMainThread(new ListenerNotifier(this));
    }

    @Override
    public void onRoomLogout() {
        MainThreadUtils.runOnMainThread(new ListenerRoomLogoutRunnable(this));
    }

    @Override
    public void onRoomEnter(boolean fromTab) {
        MainThreadUtils.runOnMainThread(new ListenerRoomEnterRunnable(this, fromTab));
    }

    @Override
    public void onBlockTopChanged(int blockTop) {
        MainThreadUtils.runOnMainThread(new ListenerBlockTopRunnable(this, blockTop));
    }

    @Override
    public void onLiveStarted() {
        MainThreadUtils.runOnMainThread(new ListenerLiveStartedRunnable(this));
    }

    @Override
    public void onLiveEnded() {
        MainThreadUtils.runOnMainThread(new ListenerLiveEndedRunnable(this));
    }

    @Override
    public void onInviteResult(boolean first, boolean acceptSuccess) {
        MainThreadUtils.runOnMainThread(new ListenerInviteResultRunnable(this, first, acceptSuccess));
    }

    @Override
    public void onContributionResult(int results, int index) {
        MainThreadUtils.runOnMainThread(new ListenerContributionRunnable(this, results, index));
    }

    @Override
    public void onTopStateChanged(boolean wasTop) {
        MainThreadUtils.runOnMainThread(new ListenerTopStateRunnable(this, wasTop));
    }

    @Override
    public void onLivePaused() {
        MainThreadUtils.runOnMainThread(new ListenerLivePausedRunnable(this));
    }

    @Override
    public void onRoomReset() {
        MainThreadUtils.runOnMainThread(new ListenerRoomResetRunnable(this));
    }

    @Override
    public void onLiveResumed() {
        MainThreadUtils.runOnMainThread(new ListenerLiveResumedRunnable(this));
    }

    @Override
    public void onMediaReady() {
        MainThreadUtils.runOnMainThread(new ListenerMediaReadyRunnable(this));
    }

    @Override
    public void onLiveModeChanged(int enumValue) {
        MainThreadUtils.runOnMainThread(new ListenerLiveModeRunnable(this, enumValue));
    }

    @Override
    public void onVideoStarted() {
        MainThreadUtils.runOnMainThread(new ListenerVideoStartedRunnable(this));
    }

    @Override
    public void onVideoStopped() {
        MainThreadUtils.runOnMainThread(new ListenerVideoStoppedRunnable(this));
    }

    @Override
    public void onAudioStarted() {
        MainThreadUtils.runOnMainThread(new ListenerAudioStartedRunnable(this));
    }

    @Override
    public void onAudioStopped() {
        MainThreadUtils.runOnMainThread(new ListenerAudioStoppedRunnable(this));
    }

    @Override
    public void onRoomSessionStarted() {
        MainThreadUtils.runOnMainThread(new ListenerZRunnable(this));
    }

    @Override
    public void onRoomSessionStopped() {
        MainThreadUtils.runOnMainThread(new ListenerFRunnable(this));
    }

    @Override
    public void onRoomSessionFailed(int error) {
        // Unlike the methods above, this dispatch is an inline lambda over the listeners field.
        // The error value is captured when the event is raised, but the list is read when the
        // lambda runs on the main thread.
        MainThreadUtils.runOnMainThread(() -> {
            for (RoomListener l : listeners) l.onRoomSessionFailed(error);
        });
    }

    @Override
    public void onMediaEstablished() {
        MainThreadUtils.runOnMainThread(new ListenerORunnable(this));
    }

    @Override
    public void onRoomDetailUpdated(RoomDetail detail, boolean theme) {
        MainThreadUtils.runOnMainThread(new ListenerZDetailRunnable(this, detail, theme));
    }

    @Override
    public void onShowMicError(boolean micError) {
        // The flag is captured as it was when the event was raised, and each listener receives
        // that same value.
        MainThreadUtils.runOnMainThread(() -> {
            for (RoomListener l : listeners) l.onShowMicError(micError);
        });
    }

    @Override
    public void onMediaSdkPrepared() {
        // Carries no arguments, so every listener gets an identical call in list order.
        MainThreadUtils.runOnMainThread(() -> {
            for (RoomListener l : listeners) l.onMediaSdkPrepared();
        });
    }
}
