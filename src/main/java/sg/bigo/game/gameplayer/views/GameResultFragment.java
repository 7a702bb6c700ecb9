/*
 * Shows the end-of-match result as a full-screen dialog that cannot be cancelled. Its arguments
 * carry a GameResultBean and an InvitingInfo, and parsePlayerResultData fills up to four player
 * panels from them; each panel loads its profile and friendship status asynchronously. Play again
 * asks the living-room view model to replay with the teammate and shows a waiting label. It then
 * watches the friend list: a ready teammate starts the game, and a missing teammate releases the
 * room and shows rejected. Back, restart and start outcomes go to the ResultStatusListener set by
 * the host. A local event bus subscription, opened in onCreate and closed in onDestroyView,
 * refreshes the mic icon and marks accepted friends.
 */
package sg.bigo.game.gameplayer.views;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.gameplayer.bean.GameResultBean;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.invitingfriend.bean.InviteFriendResult;
import sg.bigo.game.invitingfriend.bean.LivingRoomFriendBean;
import sg.bigo.game.invitingfriend.model.LivingRoomViewModel;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.stats.ProfileEventReporter;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.FriendOperationHelper;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.game.room.RoomController;
import sg.bigo.log.LevelLogFacade;

public class GameResultFragment extends BaseDialog
    implements View.OnClickListener, EventBus.Subscriber, GamePlayerResultPanel.ClickCallback {

  private static final String TAG = "GameResultFragment";

  private static final String KEY_GAME_RESULT = "key_game_result";
  private static final String KEY_INVITING_INFO = "key_inviting_info";

  /**
   * Display states for the play-again area, read only by updatePlayAgainState.
   */
  private static final int STATE_PLAY_AGAIN = 0;
  private static final int STATE_REQUESTING = 1;
  private static final int STATE_REJECTED = 2;

  private ConstraintLayout mClBg;
  private ImageView mIvBack;
  private ImageView mIvMic;
  /**
   * Four panels in layout order: slots 0 and 1 show the local user's side, and slots 2 and 3 show
   * the other side, which always gets the opposite result state in updateGameResult.
   */
  private GamePlayerResultPanel[] mInfoViewList;
  private GameResultBean mGameResultBean;
  private InvitingInfo mInvitingInfo;
  private ImageView mIvGameResult;
  private TextView mTvPlayAgain;
  private TextView mTvPlayRejected;
  private ProfileViewModel mModel;
  private LivingRoomViewModel mLivingRoomViewModel;
  private OperateFriendModel mOperateModel;

  /**
   * Packs both values into the arguments bundle, so they are kept when the fragment is re-created;
   * parsePlayerResultData reads them back under the same keys.
   */
  public static GameResultFragment newOnlineInstance(GameResultBean data, InvitingInfo info) {
    GameResultFragment fragment = new GameResultFragment();
    Bundle args = new Bundle();
    args.putParcelable(KEY_GAME_RESULT, data);
    args.putParcelable(KEY_INVITING_INFO, info);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Set by the host through setOnStatusListener; every call site in this class checks it for null
   * first.
   */
  ResultStatusListener mOnStatusListener;

  /**
   * Time and target of the last add-friend request, which clickAddFriend uses to drop repeat taps.
   */
  private volatile long addingFriendTime = 0;
  private volatile int addingFriendUid = 0;

  @Override public void initDialog(@NonNull Dialog dialog) {
    super.initDialog(dialog);
    // Back and outside touches cannot dismiss the dialog, so leaving goes through onKey and
    // back(), which release any held invite and notify the listener.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
  }

  @Override public void onDestroyView() {
    // Pairs with the subscribe in onCreate, so bus events stop reaching this fragment once its
    // views are released.
    BusProvider.getLocalBus().unsubscribe(this);
    super.onDestroyView();
  }

  @Override public int getLayoutRes() {
    return R.layout.dialog_game_result;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarHelper.makeTranslucent(getActivity().getWindow());

    BusProvider.getLocalBus()
        .subscribe(this, "sg.bigo.chickfight.action.ACTION_SETTING_MUSIC",
            "sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT");

    // Fragment-scoped view models, kept for as long as this fragment lives rather than per view.
    mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    mLivingRoomViewModel = ViewModelProviders.of(this).get(LivingRoomViewModel.class);
    mOperateModel = ViewModelProviders.of(this).get(OperateFriendModel.class);
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
  }

  @Override public void bindView(@NonNull View view) {
    // Sends key events to onKey, the only route by which the back key acts on this non-cancelable
    // dialog.
    setOnKeyListener((dialog, keyCode, event) -> GameResultFragment.this.onKey(dialog, keyCode, event));

    mClBg = view.findViewById(R.id.cl_bg);
    mClBg = view.findViewById(R.id.cl_bg);
    mIvBack = view.findViewById(R.id.iv_back);
    mIvMic = view.findViewById(R.id.iv_mic);
    // Fixed at four slots; updateGameResult fills all four and hides any slot given a negative
    // uid.
    mInfoViewList = new GamePlayerResultPanel[4];
    mInfoViewList[0] = view.findViewById(R.id.v_player_1);
    mInfoViewList[1] = view.findViewById(R.id.v_player_2);
    mInfoViewList[2] = view.findViewById(R.id.v_player_3);
    mInfoViewList[3] = view.findViewById(R.id.v_player_4);
    mIvGameResult = view.findViewById(R.id.iv_game_result);
    mTvPlayAgain = view.findViewById(R.id.tv_play_again);
    mTvPlayRejected = view.findViewById(R.id.tv_play_rejected);
    // buttonTouchListener is a field initializer, so it already exists when bindView attaches it
    // here.
    mIvBack.setOnTouchListener(buttonTouchListener);
    mIvMic.setOnTouchListener(buttonTouchListener);
    mTvPlayAgain.setOnTouchListener(buttonTouchListener);
    view.findViewById(R.id.tv_replay).setOnTouchListener(buttonTouchListener);
    for (GamePlayerResultPanel info : mInfoViewList) {
      info.setClickCallback(this);
    }
    initMic();

    // Runs last because updateGameResult writes to the panels and mIvGameResult, which must be
    // bound by then.
    parsePlayerResultData(getArguments());
  }

  @Override public void initPresenter() {
    initViewModel();
  }

  /**
   * Only the first visible panel bound to uid changes; hidden panels are skipped even if their uid
   * matches.
   */
  public void updateSpeakState(int uid, boolean mute) {
    for (GamePlayerResultPanel panel : mInfoViewList) {
      if (panel.getVisibility() == View.VISIBLE && panel.getBindUid() == uid) {
        panel.setSpeakingVisible(mute);
        break;
      }
    }
  }

  // EventBus
  @Override public void onBusEvent(String s, @Nullable Bundle bundle) {
    // Actions other than the two subscribed ones match no case and are ignored.
    switch (s) {
      case "sg.bigo.chickfight.action.ACTION_SETTING_MUSIC":
        initMic();
        break;
      case "sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT":
        if (bundle != null) {
          // A bundle without KEY_ID yields 0, which then matches only a panel bound to uid 0.
          int uid = bundle.getInt("KEY_ID");
          setFriendStatus(uid, true);
        }
        break;
    }
  }

  private void parsePlayerResultData(Bundle args) {
    if (args == null) {
      LevelLogFacade.debug(TAG, "parsePlayerResultData, arg is null ");
      return;
    }
    // Only a missing result bean stops the panel update; a null InvitingInfo is still stored.
    mGameResultBean = args.getParcelable(KEY_GAME_RESULT);
    mInvitingInfo = args.getParcelable(KEY_INVITING_INFO);
    if (mGameResultBean != null) {
      updateGameResult();
    }
  }

  private void updateGameResult() {
    // -1 marks an empty slot, and loadUserInfo hides any negative uid, so 1v1 shows only slots 0
    // and 2. Any other gameType leaves all four at -1 and hides every panel.
    int player1Uid = -1, player2Uid = -1, player3Uid = -1, player4Uid = -1;
    switch (mGameResultBean.gameType) {
      // 1v1
      case 1:
        player1Uid = UserSession.getMyUid();
        player3Uid = mGameResultBean.teammateUid;
        break;

      // 2v2
      case 2:
        setInfoHeight2v2();
        // Role 1 puts me in slot 0; any other role puts the teammate first, so slot order follows
        // role order.
        if (mGameResultBean.myRole == 1) {
          player1Uid = UserSession.getMyUid();
          player2Uid = mGameResultBean.teammateUid;
        } else {
          player1Uid = mGameResultBean.teammateUid;
          player2Uid = UserSession.getMyUid();
        }
        player3Uid = mGameResultBean.playerUid1;
        player4Uid = mGameResultBean.playerUid2;
        break;
    }
    // State 3 always goes to the losing side. The winning side gets 1 when it is mine and 2 when
    // it is the other side; for example, a 2v2 loss gives slots 0 and 1 state 3 and slots 2 and 3
    // state 2.
    if (mGameResultBean.isWin) {
      mIvGameResult.setImageResource(R.drawable.game_result_win);
      loadUserInfo(mInfoViewList[0], player1Uid, 1);
      loadUserInfo(mInfoViewList[1], player2Uid, 1);
      loadUserInfo(mInfoViewList[2], player3Uid, 3);
      loadUserInfo(mInfoViewList[3], player4Uid, 3);
    } else {
      mIvGameResult.setImageResource(R.drawable.game_result_lose);
      loadUserInfo(mInfoViewList[0], player1Uid, 3);
      loadUserInfo(mInfoViewList[1], player2Uid, 3);
      loadUserInfo(mInfoViewList[2], player3Uid, 2);
      loadUserInfo(mInfoViewList[3], player4Uid, 2);
    }
  }

  private void setInfoHeight2v2() {
    ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) mClBg.getLayoutParams();
    ConstraintLayout.LayoutParams gameParams = (ConstraintLayout.LayoutParams) mIvGameResult.getLayoutParams();

    // Sets the background to 290 dp and the result image's bottom margin to 268 dp for the 2v2
    // layout. The edited params only take effect through the setLayoutParams calls below.
    bgParams.height = DisplayUtils.dpToPx(getActivity(), 290);
    gameParams.bottomMargin = DisplayUtils.dpToPx(getActivity(), 268);
    mClBg.setLayoutParams(bgParams);
    mIvGameResult.setLayoutParams(gameParams);
  }

  private void loadUserInfo(final GamePlayerResultPanel panel, int uid, int result) {
    if (uid < 0) {
      panel.setVisibility(View.GONE);
      return;
    }

    // State and visibility are set before any fetch, so the panel appears at once.
    panel.setPlayerResultState(result);
    panel.setVisibility(View.VISIBLE);

    // set default first
    final FriendBean bean = new FriendBean();
    bean.uid = uid;
    panel.setFriend(bean);

    // fetch
    mModel.fetchUserInfo(uid).continueWith(new LifecycleTaskObserver<UserExtraInfo>(this) {
      @Override public void onSuccess(UserExtraInfo userInfo) {
        panel.updateUserInfo(userInfo);
      }

      @Override public void onError(Throwable ex) {
        LevelLogFacade.error(TAG, "loadUserInfo, failed: " + ex.getMessage());
      }
    });

    // fetch friendship status
    if (!UserSession.isCurrentUser(uid)) {
      // The current user gets no friendship query. The LiveData observer is bound to this
      // fragment's lifecycle, so it can update the status more than once while the fragment is
      // active.
      mOperateModel.isFriend(uid).observe(this, isFriend -> setFriendStatus(uid, isFriend));
    }
  }

  /**
   * Tapping your own head does nothing; other players open PlayerInfoDialog as a child fragment
   * and send two report events.
   */
  @Override public void clickHead(@NonNull FriendBean friendBean) {
    if (friendBean.uid == UserSession.getMyUid()) {
      return;
    }
    PlayerInfoDialog.newInstance(friendBean.uid).show(getChildFragmentManager(), "play_info");
    GameEventReport.reportGameAction(2);
    ProfileEventReporter.reportProfileVisit(friendBean.uid, 2);
  }

  @Override public void clickAddFriend(@NonNull FriendBean friendBean) {
    long now = System.currentTimeMillis();
    // Debounce: taps on the same uid at t=0 and t=3000 ms send one request, and a tap at t=6000 ms
    // sends another. A different uid always goes through and restarts the window.
    if (friendBean.uid == addingFriendUid && now - addingFriendTime < 5000) {
      return;
    }
    addingFriendTime = now;
    addingFriendUid = friendBean.uid;

    FriendOperationHelper.addFriend(this, getChildFragmentManager(), mOperateModel, friendBean, 1);
  }

  /**
   * Only the first visible panel bound to uid is updated; unmatched uids change nothing.
   */
  private void setFriendStatus(int uid, Boolean isFriend) {
    for (GamePlayerResultPanel panel : mInfoViewList) {
      if (panel.getVisibility() == View.VISIBLE && panel.getBindUid() == uid) {
        panel.setFriendStatus(isFriend);
        break;
      }
    }
  }

  /**
   * Does nothing without a listener. Otherwise it releases any held invite before zeroing
   * inviteId, so cancelInvite will not release that room again, then sets gameFrom to 4 and
   * notifies the listener.
   */
  final void clickRestart() {
    if (mOnStatusListener != null) {
      cancelInvite();
      mInvitingInfo.inviteId = 0;
      mInvitingInfo.gameFrom = 4;
      mOnStatusListener.onRestart();
    }
  }

  /**
   * Requires a result bean. It attaches the friend-list observer, switches the label to waiting,
   * then sends replayGame with the game type and teammate; the observer later decides between
   * starting and rejecting.
   */
  final void clickPlayAgain() {
    if (mGameResultBean != null) {
      if (mOnStatusListener != null) {
        mOnStatusListener.onPlayAgain();
      }
      // waiting my friend response
      mLivingRoomViewModel.getFriendList().observe(this, lst -> handleSeatViewChange(lst));

      updatePlayAgainState(STATE_REQUESTING);

      LevelLogFacade.debug(TAG, "(clickPlayAgain): " + mGameResultBean);
      mLivingRoomViewModel.replayGame(mGameResultBean.gameType, mGameResultBean.teammateUid).continueWith(result -> {
        InviteFriendResult inviteResult = result.getResult();
        LevelLogFacade.debug(TAG, "(initInviteFriend): " + inviteResult);
        // A null result or any code other than 200 only shows a toast. On success the inviteId is
        // stored, so cancelInvite and handleSeatViewChange release this room.
        if (inviteResult == null || inviteResult.resCode != 200) {
          ToastUtils.showToast(ResourceUtils.getString(R.string.str_game_invite_fail));
        } else {
          if (mInvitingInfo != null) {
            mInvitingInfo.inviteId = inviteResult.inviteId;
          }
        }
        return null;
      });
    }
  }

  private void initViewModel() {
    mLivingRoomViewModel.setInvitingInfo(mInvitingInfo);
  }

  private void cancelInvite() {
    // An inviteId of 0 or less means no room is held, so nothing is released.
    if (mInvitingInfo != null && mInvitingInfo.inviteId > 0) {
      mLivingRoomViewModel.releaseLivingRoom(mInvitingInfo.inviteId);
    }
  }

  /**
   * Values other than the three states leave both labels unchanged.
   */
  private void updatePlayAgainState(int state) {
    switch (state) {
      case STATE_PLAY_AGAIN:
        mTvPlayAgain.setVisibility(View.VISIBLE);
        mTvPlayRejected.setVisibility(View.GONE);
        break;
      case STATE_REQUESTING:
        mTvPlayAgain.setVisibility(View.GONE);
        mTvPlayRejected.setVisibility(View.VISIBLE);
        mTvPlayRejected.setText(R.string.waiting);
        break;
      case STATE_REJECTED:
        mTvPlayAgain.setVisibility(View.GONE);
        mTvPlayRejected.setVisibility(View.VISIBLE);
        mTvPlayRejected.setText(R.string.rejected);
        break;
    }
  }

  /**
   * A null list is ignored. If the teammate is present and mReadyStatus is 1, the game starts; if
   * present but not ready, the dialog keeps waiting. If the teammate is absent from a non-null
   * list, the room is released and the rejected state is shown.
   */
  private void handleSeatViewChange(ArrayList<LivingRoomFriendBean> data) {
    if (data == null) {
      return;
    }
    for (LivingRoomFriendBean user : data) {
      LevelLogFacade.info(TAG, "(handleSeatViewChange): " + user.uid + " , " + mGameResultBean.teammateUid + " , " + user.mReadyStatus);
      if (user.uid == mGameResultBean.teammateUid) {
        // 有用户加入
        if (user.mReadyStatus == 1) {
          startPlayAgain();
        }
        return;
      }
    }
    mLivingRoomViewModel.releaseLivingRoom(mInvitingInfo.inviteId);

    // 朋友已拒绝
    updatePlayAgainState(STATE_REJECTED);
    ToastUtils.showToast(getString(R.string.str_opponent_rejected));
  }

  /**
   * Rewrites the invite info as a friend game with me in role 1 and the same teammate. Game type 1
   * then starts through the view model with the stored inviteId, type 2 hands off to the listener,
   * and any other type does nothing.
   */
  private void startPlayAgain() {
    // action start game
    mInvitingInfo.isWithFriend = true;
    mInvitingInfo.teammateUid = mGameResultBean.teammateUid;
    mInvitingInfo.myRole = 1;
    mInvitingInfo.gameFrom = 3;
    LevelLogFacade.debug(TAG, "(startPlayAgain): " + mInvitingInfo);

    if (mGameResultBean.gameType == 1) {
      mLivingRoomViewModel.startGame(mInvitingInfo.inviteId);
    } else if (mGameResultBean.gameType == 2) {
      if (mOnStatusListener != null) {
        mOnStatusListener.onStartGame();
      }
    }
  }

  /**
   * Both the down and the up event of the back key are consumed, so the system never handles it.
   * back() runs only on the up event, so one press acts once.
   */
  private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean consume = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        back();
      }
      consume = true;
    }
    return consume;
  }

  /**
   * Releases any held invite before notifying the listener, then reports the action.
   */
  final void back() {
    cancelInvite();
    if (mOnStatusListener != null) {
      mOnStatusListener.onBack();
    }
    GameEventReport.reportGameAction(3);
  }

  @Override protected int getHeight() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override protected int getWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override protected float getDimAmount() {
    return 0.7f;
  }

  public void setOnStatusListener(ResultStatusListener listener) {
    mOnStatusListener = listener;
  }

  /// Widget
  private ButtonTouchListener buttonTouchListener = new GameResultClickListener(this, true);

  public interface ResultStatusListener {
    void onPlayAgain();

    void onStartGame();

    void onRestart();

    void onDismiss();

    void onBack();
  }

  /**
   * Reads the mic flag from RoomController each time; it runs again on every ACTION_SETTING_MUSIC
   * event, which keeps the icon in step.
   */
  private void initMic() {
    mIvMic.setImageResource(RoomController.getInstance()
        .isMicEnabled() ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
  }
}
