/*
 * Supplies an empty body for every RoomListener callback, so a subclass can override only the
 * events it cares about and inherit no-ops for the rest. It holds no state, and no method calls
 * another, so overriding one callback never changes how the others behave. Any callback left
 * unoverridden returns immediately and ignores its arguments.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.data.JumpRoomInfo;
import sg.bigo.live.room.data.RoomDetail;

/**
 * Any RoomListener parameter, such as ListenerBroadcaster.addListener, can take an instance or
 * subclass of this class directly. The broadcaster will still post every event, but only the
 * overridden methods do anything when the posted work runs on the main thread.
 */
public class DefaultRoomListener implements RoomListener {

    @Override
    public void onJumpRoom(JumpRoomInfo info) {

    }

    @Override
    public void onRoomModeChanged(boolean enabled) {

    }

    @Override
    public void onRoomInfoUpdated() {

    }

    @Override
    public void onRoomError(int code) {

    }

    @Override
    public void onRoomLeft() {

    }

    @Override
    public void onRoomDetailChanged(RoomDetail roomDetail, boolean mute) {

    }

    @Override
    public void onOwnerInfoChanged() {

    }

    @Override
    public void onMicLinkChanged(boolean linked) {

    }

    @Override
    public void onRoomLogin() {

    }

    @Override
    public void onRoomLogout() {

    }

    @Override
    public void onRoomEnter(boolean fromTab) {

    }

    @Override
    public void onBlockTopChanged(int blockTop) {

    }

    @Override
    public void onLiveStarted() {

    }

    @Override
    public void onLiveEnded() {

    }

    @Override
    public void onInviteResult(boolean first, boolean acceptSuccess) {

    }

    @Override
    public void onContributionResult(int results, int contributionTabIndex) {

    }

    @Override
    public void onTopStateChanged(boolean enterFirstTab) {

    }

    @Override
    public void onLivePaused() {

    }

    @Override
    public void onRoomReset() {

    }

    @Override
    public void onLiveResumed() {

    }

    @Override
    public void onMediaReady() {

    }

    @Override
    public void onLiveModeChanged(int enumValue) {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoStopped() {

    }

    @Override
    public void onAudioStarted() {

    }

    @Override
    public void onAudioStopped() {

    }

    @Override
    public void onRoomSessionStarted() {

    }

    @Override
    public void onRoomSessionStopped() {

    }

    @Override
    public void onRoomSessionFailed(int error) {

    }

    @Override
    public void onMediaEstablished() {

    }

    @Override
    public void onRoomDetailUpdated(RoomDetail detail, boolean theme) {

    }

    @Override
    public void onShowMicError(boolean micError) {

    }

    @Override
    public void onMediaSdkPrepared() {

    }
}
