package sg.bigo.game.room;

import android.Manifest;

import com.yy.sdk.media.MediaSdk;
import com.lorlator.mobile.util.PlayerRole;

import java.util.Arrays;

import sg.bigo.common.AppState;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.easypermissions.EasyPermissions;
import sg.bigo.game.report.RoleReporter;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.live.room.DefaultRoomListener;
import sg.bigo.live.room.MediaIdsCallback;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.RoomListener;
import sg.bigo.live.room.data.RoomDetail;
import sg.bigo.live.room.data.RoomInitializeInfo;
import sg.bigo.log.LevelLogFacade;

/**
 * {@link RoomController} is a controller of room's status.
 * <p>
 * It is used to provide interface to open/close mic and enter/exit room.
 * <p>
 */
public class RoomController extends DefaultRoomListener {

  /**
   * The single shared instance, so mic and speaker state and the retry parameters outlive any one
   * room.
   */
  private static final RoomController INSTANCE = new RoomController();

  /**
   * The last enter parameters, kept so EnterRoomTask can repeat the same enterRoom call after a
   * session failure.
   */
  int roomType;
  long roomId;
  Role role;
  int mediaMode;
  int mediaFlags;

  // room enter parameters for retry
  boolean pendingEnter;
  /**
   * Delay given to the main-thread post when a session fails; it stays zero until
   * enterRoomWithDelay sets it.
   */
  private long retryDelay;
  /**
   * One task instance, so removeFromMainThread can cancel a queued retry before another is posted.
   */
  private Runnable retryTask = new EnterRoomTask(this);

  private boolean sessionActive = false;

  private boolean micEnabled;
  private boolean speakerOn;

  /**
   * Stored copy of the caller's array, pushed to the media session in onMediaEstablished if no
   * session existed yet.
   */
  private int[] uids; // applied to the media session once it is established
  private int[] lastUids;  // last set uids

  private RoomController() {
    // The mic starts enabled only if the saved preference is on and RECORD_AUDIO is granted now.
    // The speaker follows the saved preference alone.
    micEnabled = AccountPrefs.isMicEnabled()
        && EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.RECORD_AUDIO);
    speakerOn = AccountPrefs.isSpeakerOn();
  }

  public static RoomController getInstance() {
    return INSTANCE;
  }

  /**
   * Sets the uids for media session.
   *
   * @param uids the uids
   */
  public void setUids(int[] uids) {
    // Null or empty input is logged and ignored, and the previous uids are kept.
    if (uids == null || uids.length <= 0) {
      LevelLogFacade.e("RoomController", "RoomController setUids, uids is empty!");
      return;
    }
    logUids(uids);
    // These are copies, so later changes to the caller's array do not reach the stored uids.
    lastUids = Arrays.copyOf(uids, uids.length);
    this.uids = Arrays.copyOf(uids, uids.length);
    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable != null) {
      joinable.updateUids(uids);
    }
  }

  /**
   * Logs the uids in debug level.
   */
  private void logUids(int[] uids) {
    if (BuildModeFlags.isDebugMode()) {
      return;
    }
    // For uids {1, 2} this logs "uids:1,2," with a trailing comma.
    StringBuilder sb = new StringBuilder();
    sb.append("uids:");
    for (int uid : uids) {
      sb.append(String.valueOf(uid)).append(",");
    }
    LevelLogFacade.d("RoomController", sb.toString());
  }

  /**
   * Adds a listener to the room.
   *
   * @param listener the listener
   */
  public void addListener(RoomListener listener) {
    RoomConstants.getRoomManager().addListener(listener);
  }

  /**
   * Removes a listener.
   *
   * @param listener the listener
   */
  public void removeListener(RoomListener listener) {
    RoomConstants.getRoomManager().removeListener(listener);
  }

  /**
   * Enables the speaker.
   */
  public void enableSpeaker() {
    // The field and preference change even with no media session, and onMediaEstablished applies
    // them later.
    speakerOn = true;
    AccountPrefs.setSpeakerOn(true);
    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable != null) {
      joinable.enableSpeaker();
    }
  }

  /**
   * Disables the speaker.
   */
  public void disableSpeaker() {
    speakerOn = false;
    AccountPrefs.setSpeakerOn(false);
    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable != null) {
      joinable.disableSpeaker();
    }
    RoleReporter.markSpeakUsed();
  }

  public boolean isSpeakerOn() {
    return speakerOn;
  }

  /**
   * Disables the mic.
   */
  public void disableMic() {
    // As with the speaker, the state is saved first and reaches the session now or on
    // establishment.
    micEnabled = false;
    AccountPrefs.setMicEnabled(false);
    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable != null) {
      joinable.muteMic();
    }
  }

  /**
   * Enables the mic if the record permission is granted.
   */
  public void enableMic() {
    // Without RECORD_AUDIO this returns without touching micEnabled or the preference.
    boolean permissionGranted =
        EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.RECORD_AUDIO);
    if (!permissionGranted) {
      LevelLogFacade.e("RoomController", "open mic but not have permission");
      return;
    }
    micEnabled = true;
    AccountPrefs.setMicEnabled(true);
    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable != null) {
      joinable.startMic();
      joinable.unmuteMic();
    }
    RoleReporter.markMicUsed();
  }

  public boolean isMicEnabled() {
    return micEnabled;
  }

  /**
   * Sets the room callback.
   *
   * @param callback the callback
   */
  public void setRoomCallback(MediaIdsCallback callback) {
    RoomConstants.getRoomManager().setRoomCallback(callback);
  }

  /**
   * Enters the room with ids and media info.
   *
   * @param type      the room type
   * @param roomId    the room id
   * @param role      role
   * @param mediaMode the media mode
   * @param mediaFlag the media flag
   */
  public void enterRoom(int type, long roomId, Role role, int mediaMode, int mediaFlag) {
    LevelLogFacade.i("RoomController", Strings.format("enterRoom[roomId=%d]", roomId));
    RoleReporter.reportEnter(roomId, role, micEnabled, speakerOn);

    this.roomType = type;
    this.roomId = roomId;
    this.role = role;
    this.mediaMode = mediaMode;
    this.mediaFlags = mediaFlag;

    RoomInitializeInfo roomInitializeInfo = new RoomInitializeInfo()
        .setRoomId(roomId)
        .setSelfUid(type)
        .setMultiVideo(true)
        .setVoiceLive(true)
        .setSecretKey("")
        .setTeamId(mediaMode)
        .setSubSid(mediaFlag)
        .setUIForeground(true);
    // Switching on a null role throws NullPointerException.
    switch (role) {
      case Player:
        roomInitializeInfo.setEnterRoomType(1);
        break;
      case Audience:
        roomInitializeInfo.setEnterRoomType(2);
        break;
    }

    // Registered before entering, so session callbacks, including failure and retry, reach this
    // controller.
    this.addListener(this);
    RoomConstants.getRoomManager().enterRoom(roomInitializeInfo);
  }

  /**
   * Enters a room with defined roles.
   *
   * @param uid        the uid
   * @param roomId     the room id
   * @param role       the role
   * @param retryDelay the delay before retrying after a failure
   */
  public void enterRoom(int uid, long roomId, Role role, long retryDelay) {
    // mediaMode and mediaFlag are 0 here, so onMediaEstablished does not set the game player role.
    enterRoomWithDelay(uid, roomId, role, 0, 0, retryDelay);
  }

  public void enterRoomWithDelay(int uid, long roomId, Role role, int mediaMode, int mediaFlag, long retryDelay) {
    // use delay when room enter fail
    pendingEnter = true;
    this.retryDelay = retryDelay;
    // Cancels a retry queued by an earlier failure before entering again.
    MainThreadUtils.removeFromMainThread(retryTask);

    enterRoom(uid, roomId, role, mediaMode, mediaFlag);
  }

  /**
   * Exits the room.
   */
  public void exitRoom() {
    RoleReporter.reportLeave();

    // Cleared and cancelled first, so a queued retry cannot re-enter after leaving.
    pendingEnter = false;
    MainThreadUtils.removeFromMainThread(retryTask);

    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable != null) {
      joinable.stopMedia();
    }
    RoomConstants.getRoomManager().leaveRoom(false);

    this.removeListener(this);

    RoomConstants.getRoomManager().setRoomCallback((MediaIdsCallback) null);

    // Cleared so the next room's onMediaEstablished does not apply this room's uids.
    lastUids = null;
    uids = null;

    this.roomId = 0;
  }

  /**
   * Reads the latest status of mic and stores to pref.
   *
   * @return the true if mic is on, and vice versa
   */
  public boolean syncMicState() {
    // Without a media session this returns the cached value and leaves the preference untouched.
    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable == null) {
      return micEnabled;
    }

    micEnabled = !joinable.isMicMuted();
    AccountPrefs.setMicEnabled(micEnabled);
    return micEnabled;
  }

  @Override
  public void onMediaEstablished() {
    LevelLogFacade.d("RoomController", "onMediaEstablished");
    // Ends retry mode. A later failure still posts retryTask, but it does nothing while
    // pendingEnter is false.
    pendingEnter = false;
    MediaSdk joinable = RoomConstants.getMediaSdk();
    if (joinable == null) {
      return;
    }

    if (EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
      joinable.startMic();
    }

    // The game player role is set only when both mediaMode and mediaFlags are positive.
    if (mediaMode > 0 && mediaFlags > 0) {
      PlayerRole remoteAVModel = PlayerRole.SdkGameUser;
      joinable.setPlayerRole(remoteAVModel);
    }

    if (uids != null) {
      joinable.updateUids(uids);
    }

    // Reapplies the speaker and mic choices to the new session, since toggles made without a
    // session only changed fields.
    if (speakerOn) {
      joinable.enableSpeaker();
    } else {
      joinable.disableSpeaker();
    }

    if (micEnabled) {
      joinable.unmuteMic();
    } else {
      joinable.muteMic();
    }

    int defaultVolume = 10;
    joinable.setVolume(defaultVolume);
  }

  @Override
  public void onRoomDetailUpdated(RoomDetail detail, boolean theme) {
    RoleReporter.reportExit(roomId, role);
  }

  @Override
  public void onRoomSessionFailed(int error) {
    LevelLogFacade.e("RoomController", "onRoomSessionFailed " + error);
    RoleReporter.reportError(roomId, role, error);

    // Cancels before posting, so repeated failures leave at most one queued retry.
    MainThreadUtils.removeFromMainThread(retryTask);
    MainThreadUtils.postOnMainThreadDelayed(retryTask, retryDelay);
  }

  @Override
  public void onRoomSessionStarted() {
    super.onRoomSessionStarted();
    // sessionActive follows only these started and stopped callbacks.
    sessionActive = true;
  }

  @Override
  public void onRoomSessionStopped() {
    super.onRoomSessionStopped();
    sessionActive = false;
  }

  public boolean isInRoomSession() {
    return sessionActive;
  }

  public long getRoomId() {
    return roomId;
  }

  public int getRoomType() {
    return roomType;
  }
}
