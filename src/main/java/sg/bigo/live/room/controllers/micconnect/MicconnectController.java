/*
 * Tracks one room's mic-link state for this client: a regular and a game wait queue, two seat
 * states, a mood id, a sequence counter and a mic state. onEnter marks it active and sets owner
 * state from the room; onActiveChanged resets everything, and when deactivating it first tears
 * down the link. Leaving a queue sends a MicLinkListReq with op 1 and type 0 (regular) or 1
 * (game); the reply callbacks feed the server's list back through replaceWaitItems.
 * onSeatListChanged rebuilds the waiting uids and turns them into a per-seat bit mask.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.live.room.RoomComponents;
import sg.bigo.live.room.RoomSession;
import sg.bigo.live.room.data.LastOwnerSessionState;
import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.media.MediaSessionController;
import sg.bigo.live.room.proto.ProtoRegistry;
import sg.bigo.live.room.proto.micconnect.waitlist.MicLinkListReq;
import sg.bigo.live.room.proto.micconnect.miclink.ParamMapBase;
import sg.bigo.live.room.proto.micconnect.miclink.ParamMapExtended;
import sg.bigo.live.room.proto.micconnect.miclink.ParamMapSimple;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.ResultListener;

public class MicconnectController extends MicconnectConfig {
  private Context appContext;
  
  private boolean active = false;
  
  /**
   * Whether the local user is waiting; it persists across updates that exclude self, so self can
   * be re-appended then.
   */
  private boolean hasOwnerWaiting = false;
  
  /**
   * Waiting uids in the order received, with self appended last while hasOwnerWaiting is true.
   */
  private List<Integer> waitUids = new ArrayList<Integer>();
  
  private int moodId = -1;
  
  private int lastSeq = -1;
  
  private final TimeSource timeSource = new TimeSource();
  
  /**
   * Starts at 1, but resetMicState sets it to -1, so a fresh instance and a reset one hold
   * different values.
   */
  private int micState = 1;
  
  private ProtoRegistry protoRegistry = new ProtoRegistry();
  
  private MicSeatState<Object> moodState;
  
  MicLinkQueue<ParamMapExtended> waitList;
  
  MicLinkQueue<ParamMapSimple> gameWaitList;
  
  private MicSeatState<Object> gameMoodState;
  
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  
  public MicconnectController(RoomComponents components, RoomSession session, MediaSessionController mediaSessionController) {
    super(components, session, mediaSessionController);
    this.protoRegistry.register(2444, 100);
    this.protoRegistry.register(66188, 100);
    this.waitList = new MicLinkQueue<ParamMapExtended>();
    this.moodState = new MicSeatState<Object>();
    this.gameWaitList = new MicLinkQueue<ParamMapSimple>();
    this.gameMoodState = new MicSeatState<Object>();
  }
  
  @Override
  public void onActiveChanged(boolean isActive) {
    // cleanupMicLink runs while active still holds its previous value.
    if (!isActive)
      cleanupMicLink(false); 
    // Every reset below runs on both activation and deactivation, so each new state starts with
    // empty queues, mood state and sequence.
    this.active = isActive;
    this.switchFlag = false;
    this.mediaSrcRef.set(new MediaSrcInfo());
    release();
    resetWaitList();
    resetGameWaitList();
    resetMoodState();
    resetMoodId();
    resetSeq();
    resetMicState();
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public boolean isActive() {
    return this.active;
  }
  
  @Override
  public void onEnter(Context context, long attachId) {
    // Stores the application context so the held reference outlives any single Activity that was
    // passed in.
    this.appContext = context.getApplicationContext();
    this.active = true;
    setRoomOwnerState(this.roomInfo.isMyRoom());
  }
  
  @Override
  public void onExit() {
    // Only the owner of a valid room in mode 1 saves session state on exit; unregister runs in
    // every case.
    if (this.roomInfo.isMyRoom() && this.roomInfo.isValid() && this.roomInfo.getRoomMode() == 1)
      LastOwnerSessionState.getInstance().collectAndSave(this.appContext); 
    unregister();
  }
  
  public void resetWaitList() {
    LevelLogFacade.debug("MicconnectController", "resetWaitList");
    clearWaitList(this.waitList, false);
  }
  
  public void resetGameWaitList() {
    LevelLogFacade.debug("MicconnectController", "resetWaitList");
    clearWaitList(this.gameWaitList, true);
  }
  
  /**
   * For the game queue in the user's own room, sends a removal for each queued uid; otherwise
   * removes only self. In either case local items and the timestamp are cleared at once, and a
   * later successful reply may refill the queue through replaceWaitItems.
   */
  private void clearWaitList(MicLinkQueue waitList, boolean isGameTable) {
    if (isGameTable && this.roomInfo.isMyRoom()) {
      for (Object item : waitList.getItems()) {
        // Items that are not ParamMapBase carry no code and are skipped.
        if (item instanceof ParamMapBase)
          removeGameWaitList(((ParamMapBase)item).code, null); 
      } 
    } else {
      removeSelfFromWaitList(waitList, isGameTable);
    } 
    waitList.getItems().clear();
    waitList.setTimestamp(0L);
  }
  
  /**
   * Sends one removal no matter how many times self appears, then clears the local flag and the
   * start and end times.
   */
  private <T extends ParamMapBase> void removeSelfFromWaitList(MicLinkQueue<T> waitList, boolean isGameTable) {
    boolean hasSelf = false;
    for (T item : waitList.getItems()) {
      if (item.code == this.roomInfo.selfUid())
        hasSelf = true; 
    }
    if (hasSelf) {
      if (!isGameTable) {
        removeWaitList(this.roomInfo.selfUid(), null);
      } else {
        removeGameWaitList(this.roomInfo.selfUid(), null);
      }
    }
    waitList.setFlag(false);
    waitList.setStartTime(0L);
    waitList.setEndTime(0L);
  }
  
  /**
   * On an invalid room, fails at once with code 1 and leaves the queue untouched. Otherwise it
   * clears the flag and stamps the start time with elapsedRealtime, which is monotonic and
   * unaffected by wall-clock changes, before sending; the reply arrives in RemoveWaitListCallback.
   */
  public void removeWaitList(int uid, ResultListener listener) {
    if (!this.roomInfo.isValid()) {
      if (listener != null)
        listener.onFailure(1); 
      return;
    } 
    MicLinkListReq out = new MicLinkListReq();
    out.op = 1;
    out.roomId = this.roomInfo.roomId();
    out.uid = uid;
    out.type = 0;
    this.waitList.setFlag(false);
    this.waitList.setStartTime(SystemClock.elapsedRealtime());
    LevelLogFacade.debug("MicconnectController", new StringBuilder().append("removeWaitList ").append(out.toString()).toString());
    ProtoSourceHelper.getInstance().sendWithCallback(out, new RemoveWaitListCallback(this, listener, out));
  }
  
  public void removeGameWaitList(int uid, ResultListener listener) {
    if (!this.roomInfo.isValid()) {
      if (listener != null)
        listener.onFailure(1); 
      return;
    } 
    MicLinkListReq out = new MicLinkListReq();
    out.op = 1;
    out.roomId = this.roomInfo.roomId();
    out.uid = uid;
    // Type 1 targets the game list; the regular removal sends 0.
    out.type = 1;
    this.gameWaitList.setFlag(false);
    this.gameWaitList.setStartTime(SystemClock.elapsedRealtime());
    LevelLogFacade.debug("MicconnectController", new StringBuilder().append("removeWaitList ").append(out.toString()).toString());
    ProtoSourceHelper.getInstance().sendWithCallback(out, new RemoveGameWaitListCallback(this, listener, out));
  }
  
  // Replaces the queue's items only when the response belongs to the current room.
  <T extends ParamMapBase> void replaceWaitItems(MicLinkQueue queue, ArrayList<T> items, long roomId) {
    // A reply that arrives after the room changed or became invalid is dropped, so it cannot
    // overwrite the new room's queue.
    if (this.roomInfo.isValid() && this.roomInfo.roomId() == roomId)
      queue.replaceItems(items); 
  }
  
  @Override
  public void clearWaitListFlags() {
    this.waitList.setFlag(false);
  }
  
  @Override
  public void clearGameWaitListFlags() {
    this.gameWaitList.setFlag(false);
  }
  
  /**
   * Also forgets the waiting uids and the self-waiting flag, so the next seat mask starts from
   * zero.
   */
  public void resetMoodState() {
    this.moodState.getItems().clear();
    this.moodState.setSeatIndex(-1);
    this.moodState.setStatus(0);
    this.moodState.setFlag(0);
    this.hasOwnerWaiting = false;
    this.waitUids.clear();
  }
  
  // One bit per mic seat taken by a uid in waitUids.
  private int calcSeatMask() {
    int mask = 0;
    for (Iterator<Integer> iterator = this.waitUids.iterator(); iterator.hasNext(); ) {
      int uid = ((Integer)iterator.next()).intValue();
      MicconnectInfo info = getInfoByUid(uid);
      // Uids with no info are skipped. For example, uids on seats 1 and 3 give mask 0b1010, which
      // is 10. Java masks the shift count to five bits, so seat 33 would set bit 1.
      if (info != null)
        mask |= 1 << info.mMicSeat; 
    } 
    return mask;
  }
  
  @Override
  public void onSeatListChanged(boolean hasSelf, List<Integer> uidList) {
    // The boxed Integer makes remove below remove by value; remove(int) would remove by index.
    Integer ownerUid = Integer.valueOf(this.roomInfo.selfUid());
    if (hasSelf) {
      this.hasOwnerWaiting = (uidList.size() > 0);
      this.waitUids.remove(ownerUid);
      if (this.hasOwnerWaiting)
        this.waitUids.add(ownerUid); 
    } else {
      this.waitUids.clear();
      this.waitUids.addAll(uidList);
      if (this.hasOwnerWaiting)
        this.waitUids.add(ownerUid); 
    } 
    int mask = calcSeatMask();
    updateSeatMask(mask);
    boolean hasRemoteOwner = false;
    // setOwnerWaiting gets whether the room owner's uid is among the waiting uids, which need not
    // be the local user.
    for (Integer uid : this.waitUids) {
      if (uid.intValue() == this.roomInfo.ownerUid()) {
        hasRemoteOwner = true;
        break;
      } 
    } 
    setOwnerWaiting(hasRemoteOwner);
  }
  
  public void resetMoodId() {
    LevelLogFacade.debug("MicconnectController", "resetMoodId");
    this.moodId = -1;
  }
  
  private void resetSeq() {
    this.lastSeq = -1;
    this.timeSource.reset();
  }
  
  private void resetMicState() {
    this.micState = -1;
  }
}
