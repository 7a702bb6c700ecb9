/*
 * A full-screen dialog that shows the two seats of a pre-game room, for the host or for a guest,
 * before a 1v1 or 2v2 match starts. bindView parses the newInstance arguments, fills the two
 * player panels and, for a host, may request an inviteId. initPresenter then observes
 * LivingRoomViewModel, so seat updates pass through handleSeatViewChange. That method updates the
 * inviting and rejected uid sets and the teammate stored in the shared InvitingInfo. The start
 * button, back key and leave dialog act on that same InvitingInfo, and StartGameCallback hands
 * control back to the screen that hosts the dialog.
 */
package sg.bigo.game.invitingfriend.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.chickfight.R;
import sg.bigo.common.ToastUtils;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.invitingfriend.bean.InviteFriendResult;
import sg.bigo.game.invitingfriend.bean.LivingRoomFriendBean;
import sg.bigo.game.invitingfriend.dialog.SelectFriendForInvitingDialog;
import sg.bigo.game.invitingfriend.model.LivingRoomViewModel;
import sg.bigo.game.invitingfriend.notify.GameInviteManager;
import sg.bigo.game.invitingfriend.widget.InvitingFriendPanel;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.FragmentUtils;
import sg.bigo.game.utils.InviteCountUtils;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;

public class LivingRoomFragment extends BaseDialog {

  private static final String TAG = "LivingRoomFragment";

  private static final String KEY_GAME_TYPE = "key_game_type";
  private static final String KEY_INVITING_INFO = "key_inviting_info";

  private InvitingFriendPanel mLeftPlayerPanel;
  private InvitingFriendPanel mRightPlayerPanel;
  private TextView mTvInviteeTip;
  private TextView mTvInvitingTip;
  private TextView mTvStartGame;
  private TextView mTvVsHint;
  private ImageView mIvMiddleOfPlayer;

  /**
   * 1 selects the one-vs-one hint and 2 the two-vs-two hint in initGameType; 0 (argument missing)
   * makes parsePlayerData stop early.
   */
  private int mGameType;
  LivingRoomViewModel mLivingRoomViewModel;
  /**
   * Mutable state shared with the view model, the friend picker and LeaveConfirmCallback;
   * inviteId, teammateUid and teammateBean are rewritten in place here.
   */
  InvitingInfo mInvitingInfo;
  private ProfileViewModel mModel;
  /**
   * Tag returned by FragmentUtils.addFragment, used later to find the open friend picker so it can
   * be refreshed or removed.
   */
  private String mInviteFriendDialogTag;

  // first invited list
  Set<Integer> mFriendInvitingList;
  //first invite then reject list
  Set<Integer> mFriendRejectedList;

  /**
   * Kept so that a repeated back press replaces the confirm dialog instead of stacking another
   * one, and so onDestroyView can dismiss it.
   */
  private CommonContentDialog mLeaveConfirmDialog;

  /**
   * While this is null the start button stays hidden and match-start events from the view model
   * are dropped.
   */
  private StartGameCallback mStartGameCallback;

  /**
   * 标识是否在请求邀请ID，防止多次进行请求。
   */
  private boolean mIsRequestingInviteId = false;

  /**
   * onStartWithoutInvite is called when the host starts alone (no room, or a room nobody joined);
   * onMatchStarted is called when a match with the teammate begins.
   */
  public interface StartGameCallback {
    void onStartWithoutInvite();

    void onMatchStarted();
  }

  public static LivingRoomFragment newInstance(int gameType, InvitingInfo invitingInfo) {
    LivingRoomFragment fragment = new LivingRoomFragment();
    Bundle args = new Bundle();
    args.putInt(KEY_GAME_TYPE, gameType);
    args.putParcelable(KEY_INVITING_INFO, invitingInfo);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * One listener with sound enabled is shared by the back and start buttons.
   */
  private ButtonTouchListener mClickListener = new LivingRoomClickListener(this, true);

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_inviting_single_friend;
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sg.bigo.entcommon.utils.ui.StatusBarHelper.makeTranslucent(getActivity().getWindow());
    mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    mLivingRoomViewModel = ViewModelProviders.of(this).get(LivingRoomViewModel.class);

    // Created before bindView because parsePlayerData can call handleSeatViewChange, which reads
    // both sets.
    mFriendInvitingList = new HashSet<>();
    mFriendRejectedList = new HashSet<>();
  }

  @Override
  public void bindView(@NonNull View view) {
    // Back key events go through onKey so that leaving always passes through the confirmation
    // dialog.
    setOnKeyListener(this::onKey);
    view.findViewById(R.id.iv_back).setOnTouchListener(mClickListener);
    mLeftPlayerPanel = view.findViewById(R.id.v_left_player);
    mRightPlayerPanel = view.findViewById(R.id.v_right_player);
    mTvInviteeTip = view.findViewById(R.id.tv_invitee_tip);
    mTvInvitingTip = view.findViewById(R.id.tv_inviting_tip);
    mTvStartGame = view.findViewById(R.id.tv_start_game);
    mTvVsHint = view.findViewById(R.id.tv_vs_hint);
    mIvMiddleOfPlayer = view.findViewById(R.id.iv_middle_bg);
    mTvStartGame.setOnTouchListener(mClickListener);
    // Runs only after every view is looked up, since it sets visibility and text on them.
    parsePlayerData(getArguments());
    mRightPlayerPanel.setClickHeadCallback(this::clickRightPlayerHead);
  }

  public void pullNewestGameInviteStatus() {
    mLivingRoomViewModel.pullGameInviteStatus();
  }

  @Override
  protected boolean applyDialogAnim() {
    return false;
  }

  @Override
  public void initPresenter() {
    initViewModel();
  }

  @Override
  protected int getHeight() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  protected int getWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  public void setStartGameCallback(StartGameCallback startGameCallback) {
    mStartGameCallback = startGameCallback;
    // Start button visibility depends on the callback, so it is recomputed when the callback is
    // set after bindView; before that, bindView computes it.
    if (mTvStartGame != null) {
      initStartGameBtn();
    }
  }

  private void parsePlayerData(Bundle args) {
    if (args == null) {
      LevelLogFacade.debug(TAG, "parsePlayerData, arg is null ");
      return;
    }
    mGameType = args.getInt(KEY_GAME_TYPE, 0);
    mInvitingInfo = args.getParcelable(KEY_INVITING_INFO);
    // Without both an InvitingInfo and a non-zero game type, no seats, hint or start button are
    // set up.
    if (mInvitingInfo == null || mGameType == 0) return;

    LevelLogFacade.info(TAG, "(parsePlayerData): " + mInvitingInfo.toString());
    if (mInvitingInfo.isHost()) {
      mTvInviteeTip.setVisibility(View.GONE);
      initInviteInfoData();
    } else {
      mTvInviteeTip.setVisibility(View.VISIBLE);
    }
    // A room that already exists and arrived with a seat list is applied at once; the list is then
    // dropped from InvitingInfo and newer status is pulled.
    if (mInvitingInfo.inviteId > 0 && mInvitingInfo.invitingFriendBeans != null) {
      handleSeatViewChange(mInvitingInfo.invitingFriendBeans);
      mInvitingInfo.invitingFriendBeans = null;
      pullNewestGameInviteStatus();
    }
    initGameType(mGameType);
    initStartGameBtn();
    updatePlayerPanel();
  }

  private void initInviteInfoData() {
    // A host with a chosen teammate but no room yet requests a room with that uid as the only
    // invitee; the flag stops clickRightPlayerHead from starting a second request meanwhile.
    if (mInvitingInfo.inviteId <= 0 && mInvitingInfo.teammateUid > 0) {
      mIsRequestingInviteId = true;
      mLivingRoomViewModel.inviteFriendForStartGame(mGameType, new Integer[]{mInvitingInfo.teammateUid})
          .continueWith(task -> {
            InviteFriendResult result = task.getResult();
            LevelLogFacade.debug(TAG, "(initInviteFriend): " + result);
            // Only resCode 200 stores the new inviteId; on failure it stays 0, so a later Start
            // takes the start-alone path.
            if (result != null && result.resCode == 200) {
              mInvitingInfo.inviteId = result.inviteId;
            }
            // Start button visibility is recomputed whether the request succeeded or not.
            initStartGameBtn();
            mIsRequestingInviteId = false;
            return null;
          });
      // 清除掉teammateUid数据。
      mInvitingInfo.teammateUid = 0;
      // Both are cleared before the response arrives, so updatePlayerPanel shows the empty invite
      // slot on the right until the friend actually takes a seat through handleSeatViewChange.
      mInvitingInfo.teammateBean = null;
    }
  }

  private void initGameType(int gameType) {
    // Any other value leaves the layout's default hint and background.
    if (gameType == 1) {
      mTvVsHint.setText(R.string.one_vs_one);
      mIvMiddleOfPlayer.setBackgroundResource(R.drawable.ic_vs_2);
    } else if (gameType == 2) {
      mTvVsHint.setText(R.string.two_vs_two);
      mIvMiddleOfPlayer.setBackgroundResource(R.drawable.ic_hand_with_hand);
    }
  }

  private void initStartGameBtn() {
    LevelLogFacade.debug(TAG, "(initStartGameBtn)inviteInfo: " + mInvitingInfo
        + " ,mStartGameCallback: " +
        (mStartGameCallback == null));
    // Visible only for a host, and only once a StartGameCallback exists; the inviting tip follows
    // the same rule.
    boolean visible = mInvitingInfo != null && mStartGameCallback != null;
    if (visible) {
      visible = mInvitingInfo.isHost();
    }
    mTvStartGame.setVisibility(visible ? View.VISIBLE : View.GONE);
    mTvInvitingTip.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void updatePlayerPanel() {
    // The host sits on the left and the teammate on the right. For a guest, teammateUid holds the
    // host, who goes on the left, and the guest itself goes on the right.
    if (mInvitingInfo.isHost()) {
      loadUserInfo(mLeftPlayerPanel, UserSession.getSelfUid(), null);
      loadUserInfo(mRightPlayerPanel, mInvitingInfo.teammateUid, mInvitingInfo.teammateBean);
    } else {
      // guest
      int hostUid = mInvitingInfo.teammateUid;
      if (hostUid > 0) {
        loadUserInfo(mLeftPlayerPanel, hostUid, mInvitingInfo.teammateBean);
      } else {
        // With no host uid, the left panel keeps whatever it already shows.
        LevelLogFacade.error(TAG, "(initPlayerPanel): host data null");
      }
      loadUserInfo(mRightPlayerPanel, UserSession.getSelfUid(), null);
    }
  }

  /**
   * A uid of 0 or less shows the empty invite slot. A panel already showing this uid is left
   * alone. Otherwise a bean with the same uid is drawn at once and then replaced by the fetched
   * profile. Example: uid 1234 with a bean of uid 1234 is drawn from the bean and then refreshed;
   * a bean of uid 99 is ignored and the panel waits for the fetch.
   */
  private void loadUserInfo(InvitingFriendPanel panel, int uid, UserExtraInfo beanInfo) {
    if (uid <= 0) {
      panel.setPreInvitingFriend();
      return;
    }
    UserExtraInfo userInfo = panel.getPlayerInfo();
    if (userInfo == null || userInfo.uid != uid) {
      if (beanInfo != null && beanInfo.uid == uid) {
        panel.bindPlayerInfo(beanInfo);
      }
      mModel.fetchUserInfo(uid)
          .continueWith(new LivingRoomInfoObserver(this, this, panel));
    }
  }

  private void initViewModel() {
    // Passes the InvitingInfo that parsePlayerData set, so this relies on bindView having already
    // run.
    mLivingRoomViewModel.setInvitingInfo(mInvitingInfo);
    mLivingRoomViewModel.getFriendList()
        .observe(this, friendBeans -> handleSeatViewChange(friendBeans));
    // A result with resCode 200 is expanded into full seat status with profiles, which
    // SeatViewObserver applies on the UI thread.
    mLivingRoomViewModel.getInviteResult2()
        .observe(this, inviteFriendResult2 -> {
          if (inviteFriendResult2 != null && inviteFriendResult2.resCode == 200) {
            LevelLogFacade.debug(TAG, "living room pull living room data for new room ... "
                + inviteFriendResult2);
            GameInviteManager.getInstance().fetchProfileAndNotify(inviteFriendResult2)
                .continueWith(new SeatViewObserver( LivingRoomFragment.this),
                    Task.UI_THREAD_EXECUTOR);
          }
        });

    // When the room starts or is cancelled, a guest is told so by a toast, and then the activity
    // closes for both roles.
    mLivingRoomViewModel.getInviteSuccess().observe(this, aBoolean -> {
      if (aBoolean != null && aBoolean) {
        if (mInvitingInfo.isGuest()) {
          ToastUtils.showToast(getString(R.string.str_game_invite_started_or_canceled));
        }
        finishGame();
      }
    });

    mLivingRoomViewModel.getLoadingState().observe(this, isStart -> {
      LevelLogFacade.info(TAG, "initViewModel() called. isMatchStarted = " + isStart + " , " +
          mInvitingInfo);
      // A null or false state is ignored, as is any state while no callback is set.
      if (isStart == null || !isStart || mStartGameCallback == null) return;
      mStartGameCallback.onMatchStarted();
    });
  }

  @MainThread
  final void handleSeatViewChange(ArrayList<LivingRoomFriendBean> invitingFriendBeans) {
    if (invitingFriendBeans == null) return;
    int selfUid = UserSession.getSelfUid();
    LivingRoomFriendBean joinFriendBean = null;
    Set<Integer> inviteReleaseList = new HashSet<>(mFriendInvitingList);

    for (LivingRoomFriendBean bean : invitingFriendBeans) {
      if (bean.uid != selfUid) {
        if (bean.mReadyStatus == 1) {
          joinFriendBean = bean;
        }
        if (!mFriendInvitingList.contains(bean.uid)) {
          mFriendInvitingList.add(bean.uid);
        } else {
          inviteReleaseList.remove(bean.uid);
        }
      }
    }
    if (inviteReleaseList.size() > 0) {
      mFriendRejectedList.addAll(inviteReleaseList);
      mFriendInvitingList.removeAll(inviteReleaseList);
    }

    LevelLogFacade.info(TAG, "(handleSeatViewChange): " + joinFriendBean
        + " , " + mFriendInvitingList.size() + " , " + mFriendRejectedList.size()
        + " , " + mInvitingInfo.teammateUid);

    // With no ready seat, a teammate that was shown before is cleared and both panels are redrawn.
    if (joinFriendBean == null) {
      if (mInvitingInfo.teammateUid > 0) {
        mInvitingInfo.teammateUid = 0;
        mInvitingInfo.teammateBean = null;
        updatePlayerPanel();
      }
    } else if (mInvitingInfo.teammateUid != joinFriendBean.uid) {
      UserExtraInfo userExtraInfo = new UserExtraInfo();
      userExtraInfo.uid = joinFriendBean.uid;
      userExtraInfo.avatar = joinFriendBean.avatar;
      userExtraInfo.name = joinFriendBean.name;
      userExtraInfo.sex = joinFriendBean.sex;
      mInvitingInfo.teammateUid = userExtraInfo.uid;
      mInvitingInfo.teammateBean = userExtraInfo;
      removeInviteFriendDialog();
      updatePlayerPanel();
      return;
    }
    // Reached when the teammate did not change; an open picker is refreshed with the updated sets.
    updateInvitingFriendStatus();
  }

  final void clickStartGame() {
    // Without a linkd connection only a toast is shown and nothing else changes.
    if (!LinkdHelper.isConnected()) {
      ToastUtils.showToast(getString(R.string.network_error));
      return;
    }
    LevelLogFacade.info(TAG, "(clickStartGame): mInvitingInfo: " + mGameType + " , " +
        mInvitingInfo);
    if (mInvitingInfo == null) return;
    long inviteId = mInvitingInfo.inviteId;
    // With no room the host starts alone, the teammate fields are cleared, and stat code 2 is
    // reported.
    if (inviteId == 0) {
      mInvitingInfo.isWithFriend = false;
      mInvitingInfo.teammateUid = 0;
      mInvitingInfo.teammateBean = null;
      ClickStatReporter.reportInvite(InviteCountUtils.getInviteCount(mFriendInvitingList,
          mFriendRejectedList),
          2);
      if (mStartGameCallback != null) {
        mStartGameCallback.onStartWithoutInvite();
      }
    } else if (mInvitingInfo.teammateUid > 0) {
      ClickStatReporter.reportInvite(InviteCountUtils.getInviteCount(mFriendInvitingList,
          mFriendRejectedList),
          1);
      if (mGameType == 1) {
        // 1V1游戏，走正常邀请流程。
        mLivingRoomViewModel.startGame(inviteId);
      } else {
        // 组队游戏，走新的流程，不需要发送开始命令。
        LevelLogFacade.debug(TAG, "(clickStartGame): " + mInvitingInfo);
        if (mStartGameCallback != null) {
          mStartGameCallback.onMatchStarted();
        }
      }
    } else {
      // A room exists but nobody joined: it is released, inviteId is reset, and the host starts
      // alone with stat code 2.
      mLivingRoomViewModel.releaseLivingRoom(mInvitingInfo.inviteId);
      mInvitingInfo.inviteId = 0;
      mInvitingInfo.isWithFriend = false;
      if (mStartGameCallback != null) {
        mStartGameCallback.onStartWithoutInvite();
      }
      ClickStatReporter.reportInvite(InviteCountUtils.getInviteCount(mFriendInvitingList,
          mFriendRejectedList),
          2);
    }
  }

  private void clickRightPlayerHead(UserExtraInfo userInfo) {
    // Only a tap on the empty seat (null userInfo) does anything; tapping a seated player is
    // ignored.
    if (userInfo != null || mInvitingInfo == null) return;
    // With a room, the picker opens at once; without one, a room with no invitees is requested
    // first and the picker opens only if the request succeeds.
    if (mInvitingInfo.inviteId > 0) {
      showInviteFriendDialog();
    } else {
      LevelLogFacade.debug(TAG, "(clickRightPlayerHead): is requesting: " + mIsRequestingInviteId);
      // Blocks double taps and overlaps with the request started in initInviteInfoData.
      if (!mIsRequestingInviteId) {
        mIsRequestingInviteId = true;
        mLivingRoomViewModel.inviteFriendForStartGame(mGameType, new Integer[0])
            .continueWith(task -> {
              InviteFriendResult result = task.getResult();
              LevelLogFacade.debug(TAG, "inviteFriendForStartGame(result): " + result);
              if (result != null && result.resCode == 200) {
                mInvitingInfo.inviteId = result.inviteId;
                LevelLogFacade.info(TAG, "inviteFriendForStartGame(result):inviteId: " + mInvitingInfo.inviteId);
                showInviteFriendDialog();
              }
              mIsRequestingInviteId = false;
              return null;
            });
      }
    }
  }

  private void showInviteFriendDialog() {
    SelectFriendForInvitingDialog dialog =
        SelectFriendForInvitingDialog.newInstance(mGameType, mInvitingInfo);
    // The picker receives the same two sets that handleSeatViewChange updates.
    dialog.initInvitingFriendStatus(mFriendInvitingList, mFriendRejectedList);
    mInviteFriendDialogTag =
        FragmentUtils.addFragment(getActivity().getSupportFragmentManager(), dialog);
  }

  private void removeInviteFriendDialog() {
    SelectFriendForInvitingDialog dialog = findSelectFriendForInvitingDialog();
    if (dialog != null) {
      FragmentUtils.removeFragment(getActivity().getSupportFragmentManager(), dialog);
    }
  }

  /**
   * Returns null when no picker was opened or when the saved tag no longer resolves to a
   * SelectFriendForInvitingDialog.
   */
  private SelectFriendForInvitingDialog findSelectFriendForInvitingDialog() {
    SelectFriendForInvitingDialog dialog = null;
    if (mInviteFriendDialogTag != null) {
      Fragment f =
          getActivity().getSupportFragmentManager().findFragmentByTag(mInviteFriendDialogTag);
      dialog = f instanceof SelectFriendForInvitingDialog ? ((SelectFriendForInvitingDialog)
          f) : null;
    }
    return dialog;
  }

  private void updateInvitingFriendStatus() {
    SelectFriendForInvitingDialog dialog = findSelectFriendForInvitingDialog();
    if (dialog != null) {
      dialog.updateInvitingFriendStatus();
    }
  }

  private boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    // Both the down and up events of back are consumed, but only the up event opens the
    // confirmation, so one press shows it only once.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        exitLivingRoom();
      }
      return true;
    }
    return false;
  }

  final void exitLivingRoom() {
    if (mLeaveConfirmDialog != null) {
      mLeaveConfirmDialog.dismiss();
    }
    mLeaveConfirmDialog = new CommonContentDialog()
        .setContentStr(mInvitingInfo != null && mInvitingInfo.isHost() ? R.string.host_leave_tip
            : R.string.guest_leave_tip)
        .setPositiveStr(R.string.sure)
        .setNegativeStr(R.string.cancel)
        .setOnButtonClickListener(new LeaveConfirmCallback(this));
    mLeaveConfirmDialog.show(getActivity().getSupportFragmentManager(), "LeaveConfirmDialog");
  }

  final void finishGame() {
    Activity activity = getActivity();
    // getActivity returns null once the fragment is detached, and then nothing happens.
    if (activity != null) activity.finish();
  }

  @Override
  public void onDestroyView() {
    // The picker and the confirm dialog are added to the activity's fragment manager, not this
    // fragment's, so they are removed here.
    removeInviteFriendDialog();
    if (mLeaveConfirmDialog != null) mLeaveConfirmDialog.dismiss();
    super.onDestroyView();
  }
}
