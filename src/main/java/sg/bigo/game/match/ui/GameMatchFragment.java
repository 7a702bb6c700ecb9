/*
 * A full-screen matchmaking dialog that takes a match from waiting to the success animation, and
 * finishes the host activity when the user leaves. onCreate reads the arguments from newInstance,
 * derives a match mode from the teammate uid and the game type, and hands that mode to a
 * GameMatchModel. Matching starts only once the host GamePlayerActivity reports its board ready,
 * either at once in onViewCreated or later through notifyStartMatch. The model's LiveData drives
 * onMatchResult, which leads to the wait timer, the failure dialog or the success animations. A
 * main-looper LifecycleHandler carries the wait ticker and the back-button lock, and onDestroy
 * cancels a match still in progress.
 */
package sg.bigo.game.match.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.common.CollectionUtils;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.common.ScreenUtils;
import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.gameplayer.stat.GameSessionStatManager;
import sg.bigo.game.home.HomeStatistics;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.match.model.MatchMembers;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.AnimatorUtils;
import sg.bigo.game.utils.FragmentUtils;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.game.utils.ViewUtils;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.lifecycle.LifecycleHandler;
import sg.bigo.log.LevelLogFacade;

public class GameMatchFragment extends BaseDialog {

    private static final String TAG = "GameMatchFragment";

    private static final String KEY_GAME_TYPE = "key_game_type";
    private static final String KEY_PLAYER_NUM = "key_player_num";
    private static final String KEY_BET_COUNT = "key_bet_count";
    private static final String KEY_MATCH_TYPE = "key_match_type";
    private static final String KEY_INVITING_INFO = "key_inviting_info";
    private static final String KEY_GAME_SESSION_ID = "key_game_session_id";
    public static final String MATCHING_SVGA_NAME = "matching.svga";
    public static final String MATCH_SUCCEED_SVGA_NAME = "match_success.svga";

    ImageView mBack;
    SVGAImageView mMatchingSVGA;
    TextView mTVWaitingTime;

    /**
     * Defaults apply only when the fragment has no arguments; initArgs overwrites them otherwise.
     */
    int mGameType = 1;
    private int mBetCount = 500;
    private int mMatchType;
    private int mPlayerNum;

    private GameMatchModel mModel;
    /**
     * This handler carries mWaitTimeRunnable and the delayed back-button lock, and reMatch clears
     * everything queued on it.
     */
    LifecycleHandler mHandler = new LifecycleHandler(GameMatchFragment.this, Looper.getMainLooper());
    private InvitingInfo mInvitingInfo;
    /**
     * Set by checkMatchMode: 1 or 0 for game type 1 with or without a teammate, 2 or 3 for game
     * type 2 with or without one. The is*Mode helpers read it.
     */
    private int mMatchMode;
    private ConstraintLayout mRoot;
    private MatchPlayerGroup mMyPlayerGroup;
    private MatchPlayerGroup mEnemyPlayerGroup;
    /**
     * GameActivity初始化后，才开始播放匹配Svga
     */
    private boolean mIsGameBoardInitialized;
    private SVGAImageView mMatchSucceedSVGA;
    private TextView mTvMatching;
    /**
     * Non-null once the success animation has begun; showGameMatchSucAnim uses it to avoid
     * replaying, and clearVariants cancels it.
     */
    private AnimatorSet mPreAvatarAnimators;
    /**
     * Set to 0 whenever the wait ticker restarts, and passed with every stay report.
     */
    int mWaitTime;
    private SVGAParser mSvgaParser;
    private String mGameSessionId;

    /**
     * Everything goes into the fragment arguments so it survives recreation. inviteInfo may be
     * null here, in which case checkMatchMode finishes the activity.
     */
    public static GameMatchFragment newInstance(int gameType, int playerNum, int betCount, String gameSessionId, int matchType, @Nullable InvitingInfo inviteInfo) {
        Bundle args = new Bundle();

        args.putInt(KEY_GAME_TYPE, gameType);
        args.putInt(KEY_PLAYER_NUM, playerNum);
        args.putInt(KEY_BET_COUNT, betCount);
        args.putInt(KEY_MATCH_TYPE, matchType);
        args.putInt(KEY_MATCH_TYPE, matchType);
        args.putParcelable(KEY_INVITING_INFO, inviteInfo);
        args.putString(KEY_GAME_SESSION_ID, gameSessionId);

        GameMatchFragment fragment = new GameMatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Neither the back key nor an outside touch cancels it, so leaving goes through mBack or
        // through GameMatchBackDialog, which receives this fragment.
        Dialog dialog = new GameMatchBackDialog(this, getActivity(), R.style.FullScreenDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.makeTranslucent(getActivity().getWindow());

        // Arguments must be read before checkMatchMode, which reads mInvitingInfo and mGameType,
        // and both must come before the model receives the resulting mode.
        initArgs();
        checkMatchMode();
        mSvgaParser = new SVGAParser(getContext());
        // Because the model is scoped to this fragment, it outlives configuration changes as long
        // as the fragment does.
        mModel = ViewModelProviders.of(this).get(GameMatchModel.class);
        mModel.setMatchType(mMatchMode);
        mModel.setInvitingInfo(mInvitingInfo);
    }

    private void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGameType = bundle.getInt(KEY_GAME_TYPE);
            mPlayerNum = bundle.getInt(KEY_PLAYER_NUM);
            mBetCount = bundle.getInt(KEY_BET_COUNT);
            mMatchType = bundle.getInt(KEY_MATCH_TYPE);
            mGameSessionId = bundle.getString(KEY_GAME_SESSION_ID);
            mInvitingInfo = bundle.getParcelable(KEY_INVITING_INFO);
        }
    }

    @Override
    public void bindView(@NonNull View view) {
        mRoot = (ConstraintLayout) view;
        mBack = ViewUtils.findView(mRoot, R.id.iv_back);

        // Leaving finishes the activity; if the model is still matching, onDestroy then cancels
        // the match. This click also reports a stay with action 3.
        mBack.setOnClickListener(v -> {
            finishGame();
            GameEventReport.reportGameModeStay(3, mGameType, mWaitTime);
        });
        TextView matching = view.findViewById(R.id.matching_tv);
        String matchingTxt = matching.getText().toString();
        // The text is uppercased at runtime, so the string resource can stay in normal case.
        matching.setText(matchingTxt.toUpperCase());

        mTVWaitingTime = ViewUtils.findView(mRoot, R.id.tv_waiting_time);

        mTvMatching =  ViewUtils.findView(mRoot, R.id.matching_tv);
        // Shows 00:00 until the ticker first runs.
        mTVWaitingTime.setText(getTimeFormatStr(0));
        mMatchingSVGA = view.findViewById(R.id.matching_animation);
        mMatchSucceedSVGA = view.findViewById(R.id.match_succeed_animation);

        initPlayerGroupViews(view);
    }

    public void checkMatchMode() {
        if (null == mInvitingInfo) {
            LevelLogFacade.debug(TAG, "The match mode is INVLID so that u can not enter the game, plz ensure mInvitingInfo not null.");
            // A null inviting info finishes the activity, but mMatchMode stays 0 and onCreate
            // continues, so onViewCreated checks mInvitingInfo before starting.
            finishGame();
        } else if (mInvitingInfo.teammateUid > 0 && mGameType == 1) {
            mMatchMode = 1;
        } else if (mInvitingInfo.teammateUid > 0 && mGameType == 2) {
            mMatchMode = 2;
        } else if (mInvitingInfo.teammateUid <= 0 && mGameType == 1) {
            mMatchMode = 0;
        } else if (mInvitingInfo.teammateUid <= 0 && mGameType == 2) {
            mMatchMode = 3;
        } else {
            // Any game type other than 1 or 2 falls back to mode 0.
            mMatchMode = 0;
        }
    }

    private void initPlayerGroupViews(View view) {
        mMyPlayerGroup = view.findViewById(R.id.my_player_group);
        mEnemyPlayerGroup = view.findViewById(R.id.enemy_player_group);

        mMyPlayerGroup.setStateMode(mMatchMode);
        mEnemyPlayerGroup.setStateMode(mMatchMode);
    }

    @Override
    public void initPresenter() { }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Parses the success SVGA early so it is ready when a match is found.
        preloadSvga();

        // Starts only if the host board is already initialized; otherwise notifyStartMatch starts
        // the match later.
        if (mInvitingInfo != null && !mIsGameBoardInitialized && checkGameBoardInitialized()) {
            startMatch(mInvitingInfo.isGuest());
        }
    }

    private void stopMatchingSvga() {
        mMatchingSVGA.setVisibility(View.GONE);
        if (mMatchingSVGA.isAnimating()) {
            mMatchingSVGA.stopAnimation();
        }
    }

    private void playMatchingSvga() {
        mMatchingSVGA.setVisibility(View.VISIBLE);
        mSvgaParser.parse(MATCHING_SVGA_NAME, new SvgaLoadCallback(this));
    }

    /**
     * When the host is not a GamePlayerActivity, the cached flag is returned unchanged, which is
     * false unless notifyStartMatch already set it.
     */
    private boolean checkGameBoardInitialized() {
        FragmentActivity activity = getActivity();
        if (activity instanceof GamePlayerActivity) {
            mIsGameBoardInitialized = ((GamePlayerActivity) activity).isGameBoardInitialized();
        }
        return mIsGameBoardInitialized;
    }

    private void handleMatchFailed(@Nullable GameMatchModel.MatchState holder) {
        // A null state is ignored.
        if (null != holder) {
            LevelLogFacade.error(TAG, "match failed: " + holder);
            showBackBtn();
            mBack.setImageResource(R.drawable.ic_back_normal);
            // The result code chooses the dialog's text. The dialog is added as a child fragment,
            // so it goes away with this one.
            GameMatchFailedDialog dialog = GameMatchFailedDialog.newInstance(holder.resCode);
            dialog.setCallback(mFailedCallback);
            FragmentUtils.addFragment(getChildFragmentManager(), dialog);
            GameEventReport.reportGameModeStay(1, mGameType, mWaitTime);
            GameSessionStatManager.getInstance().markMatchFailed(mGameSessionId, holder.resCode);
            // Stops the wait ticker; a later isSuccess result restarts it through
            // resetAndRunWaitTimeRunnable.
            mHandler.removeCallbacks(mWaitTimeRunnable);
        }
    }

    /**
     * A host (isGuest false) sends the start request through the model and observes its result. A
     * guest instead starts the wait timer with the model's timeout and only observes the shared
     * match state. Both roles observe the matched players and teammate infos. All of this waits
     * for SafeRunner.runWhenProtoReady.
     */
    public void startMatch(boolean isGuest) {
        LevelLogFacade.info(TAG, "startMatch() called");
        showBackBtn();
        playMatchingSvga();

        // In mode 2 the back button is hidden from the start, right after showBackBtn enabled it.
        if (is2V2FriendMode()) {
            dismissBackBtn();
        }

        SafeRunner.runWhenProtoReady(() -> {
            if (!isGuest) {
                mModel.startMatching(mInvitingInfo, mGameType, mPlayerNum, mBetCount, mMatchType).observe(this, mMatchResultObserver);
            } else {
                resetAndRunWaitTimeRunnable(mModel.getMatchTimeoutMillis());
                mModel.getMatchStateLiveData().observe(this, mMatchResultObserver);
            }
            //所有人都观察这个类的数据
            mModel.getMatchPlayersLiveData().observe(this, this::onMatchedPlayers);
            mModel.getUsersInfo(mInvitingInfo).observe(this, this::showTeammateInfos);

            GameEventReport.reportGameModeStay(0, mGameType, mWaitTime);
            GameSessionStatManager.getInstance().markMatchStart(mGameSessionId);
        });
    }

    /**
     * members refill the own-team group and candidates refill the enemy group; an empty or null
     * list leaves that group as it was rather than clearing it.
     */
    private void onMatchedPlayers(@Nullable MatchMembers match) {
        if (match == null) {
            LevelLogFacade.warn(TAG, "matchedPlayers is null. ");
            return;
        }

        if (!CollectionUtils.isEmpty(match.members)) {
            mMyPlayerGroup.clearPlayers();
            for (UserExtraInfo player : match.members) {
                mMyPlayerGroup.addPlayer(new MatchPlayerGroup.PlayerInfo(player));
            }
            mMyPlayerGroup.refreshPlayers();

            // In mode 3, the back button is hidden once more than one own-team member is known.
            if (isSelf2V2MatchMode() && match.members.size() > 1) {
                dismissBackBtn();
            }
        }

        if (!CollectionUtils.isEmpty(match.candidates)) {
            mEnemyPlayerGroup.clearPlayers();
            for (UserExtraInfo player : match.candidates) {
                mEnemyPlayerGroup.addPlayer(new MatchPlayerGroup.PlayerInfo(player));
            }
            mEnemyPlayerGroup.refreshPlayers();
        }
    }

    /**
     * The post moves the start onto the main looper. The lifecycle and flag checks drop the call
     * if the fragment is not yet created or is destroyed, or if matching already started.
     */
    public void notifyStartMatch(boolean isGuest) {
        LevelLogFacade.info(TAG, "notifyStartMatch() called");
        mHandler.post(() -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)
                    && !mIsGameBoardInitialized) {
                mIsGameBoardInitialized = true;
                startMatch(isGuest);
            }
        });
    }

    /**
     * Host-side restart. It clears every queued handler task, including the ticker and any pending
     * back-button lock, blanks the wait text, and observes a fresh start request.
     */
    final void reMatch() {
        showBackBtn();
        mHandler.removeCallbacksAndMessages(null);
        mTVWaitingTime.setText("");
        mModel.startMatching(mInvitingInfo, mGameType, mPlayerNum, mBetCount, mMatchType).observe(GameMatchFragment.this, mMatchResultObserver);

        if (is2V2FriendMode()) {
            dismissBackBtn();
        }
    }

    /**
     * Stops the running ticker, schedules the back button to lock after lockTimeMillis, sets
     * mWaitTime to 0, and runs the ticker once on the spot. For example, a lockTimeMillis of 10000
     * keeps the back button usable for 10 s after this call. A lock posted by an earlier call
     * stays queued; only reMatch clears it.
     */
    public void resetAndRunWaitTimeRunnable(long lockTimeMillis) {
        mHandler.removeCallbacks(mWaitTimeRunnable);
        mHandler.postDelayed(() -> {
            dismissBackBtn();
        }, lockTimeMillis);
        mWaitTime = 0;
        mWaitTimeRunnable.run();
    }

    /**
     * isSuccess starts the wait timer with holder.lockTimeMillis and isFailed shows the failure
     * dialog; a state that is neither is treated as a completed match. A null state logs -1 and
     * does nothing.
     */
    private void onMatchResult(@Nullable GameMatchModel.MatchState holder) {
        LevelLogFacade.error("ludo_gaming", Strings.format("onMatchResult[resCode=%d]", holder != null ? holder.resCode : -1));
        if (null != holder) {
            if (holder.isSuccess()) {
                resetAndRunWaitTimeRunnable(holder.lockTimeMillis);
            } else if (holder.isFailed()) {
                handleMatchFailed(holder); // 匹配异常，匹配失败后的结果。
            } else {
                handleMatchSucceed();
            }
        }
    }

    private void handleMatchSucceed() {
        HomeStatistics.reportGameAction(3, mBetCount);
        GameEventReport.reportGameModeStay(2, mGameType, mWaitTime);
        mHandler.removeCallbacks(mWaitTimeRunnable);
        // If the root has not been laid out yet (width 0), the animation waits for the next
        // pre-draw.
        if (mRoot.getWidth() > 0) {
            showGameMatchSucAnim();
        } else {
            ViewUtils.runOnPreDraw(mRoot, this::showGameMatchSucAnim);
        }
    }

    private void showBackBtn() {
        mBack.setEnabled(true);
        mBack.setAlpha(1f);
    }

    private void dismissBackBtn() {
        // An alpha of 0 means the button is already hidden, so repeat calls do nothing. Otherwise
        // the button is disabled at once and faded from 1 to 0 over 320 ms, whatever its current
        // alpha.
        if (Float.compare(mBack.getAlpha(), 0f) != 0) {
            mBack.setEnabled(false);

            float to = 1f;
            float from = 0f;
            ObjectAnimator animDismiss = ObjectAnimator.ofFloat(mBack, "alpha", to, from);
            animDismiss.setDuration(320);
            animDismiss.start();
        } else {
            LevelLogFacade.debug(TAG, "Back Button is already dismiss. ignored.");
        }
    }

    private void showMatchSucText() {
        mTvMatching.setVisibility(View.GONE);

        // The size is 17 dp converted to pixels, which matches COMPLEX_UNIT_PX.
        mTVWaitingTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(17));
        mTVWaitingTime.setText(R.string.str_game_match_success);
    }

    private void showGameMatchSucAnim() {
        // Runs at most once, because mPreAvatarAnimators stays set after the first run; a detached
        // fragment (null context) skips it.
        if (getContext() != null && mPreAvatarAnimators == null) {
            showMatchSucText();
            dismissBackBtn();
            stopMatchingSvga();

            mPreAvatarAnimators = startPreAvatarAnimations();
            long preDuration = AnimatorUtils.getTotalDuration(mPreAvatarAnimators);
            // The full-avatar set is built here only to read its duration, and the SVGA is given
            // the sum of both phases. For example, if getTotalDuration returns each set's
            // duration, 300 + 429 gives 729 ms.
            long fullDuration = AnimatorUtils.getTotalDuration(startMatchSucFullAvatarAnimations());
            showMatchSucSVGA(fullDuration + preDuration);

            // What follows the pre phase is left to MatchSucAnimListener, which receives this
            // fragment.
            mPreAvatarAnimators.addListener(new MatchSucAnimListener(this));
            mPreAvatarAnimators.start();
            SoundManager.getInstance().play("1match_found.aac");
        }
    }

    private void preloadSvga() {
        EmptySvgaCallback callback = new EmptySvgaCallback(this);
        mSvgaParser.parse(MATCH_SUCCEED_SVGA_NAME, callback);
    }

    private void showMatchSucSVGA(long animatorTotalDuration) {
        LevelLogFacade.info(TAG, "showMatchSucSVGA() called with: animatorTotalDuration = [" + animatorTotalDuration + "]");
        long startTime = System.currentTimeMillis();
        mMatchSucceedSVGA.setVisibility(View.VISIBLE);
        // FinishGameTask receives the wall-clock start time and the combined animator length,
        // along with the looped playback.
        ViewUtils.playSvgaLooped(mMatchSucceedSVGA, MATCH_SUCCEED_SVGA_NAME, new FinishGameTask(this, animatorTotalDuration, startTime));
    }

    final AnimatorSet startMatchSucFullAvatarAnimations() {
        // Each group moves from its current offset to the mirrored point twice as far on the other
        // side, then back to 0. For example, my group at -14 dp after the pre phase moves to +28
        // dp, then to 0.
        float startX = mMyPlayerGroup.getTranslationX();
        float startX2 = mEnemyPlayerGroup.getTranslationX();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(429);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mMyPlayerGroup, "translationX", startX, startX * -1 * 2, 0),
                ObjectAnimator.ofFloat(mEnemyPlayerGroup, "translationX", startX2, startX2 * -1 * 2, 0));
        return animatorSet;
    }

    private AnimatorSet startPreAvatarAnimations() {
        // Moves my group 14 dp left and the enemy group 14 dp right over 300 ms, always starting
        // from an offset of 0.
        int offsetx = ScreenUtils.dpToPx(14);
        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.playTogether(
                ObjectAnimator.ofFloat(mMyPlayerGroup, "translationX", 0, -offsetx),
                ObjectAnimator.ofFloat(mEnemyPlayerGroup, "translationX", 0, offsetx));

        return anim;
    }

    private void showTeammateInfos(@Nullable Map<Integer, UserExtraInfo> map) {
        LevelLogFacade.info(TAG, "showTeammateInfos() called with: infoMap = [" + map + "]");

        if (null != map) {
            mMyPlayerGroup.clearPlayers();

            // In 2v2 modes with fewer than two known teammates, an empty PlayerInfo slot is added
            // first. For example, a map of 1 in mode 3 gives an empty slot followed by that user,
            // and an empty map gives just the slot.
            if (is2V2MatchMode() && map.size() < 2) {
                mMyPlayerGroup.addPlayer(new MatchPlayerGroup.PlayerInfo());
            }

            for (UserExtraInfo teammateInfo : map.values()) {
                mMyPlayerGroup.addPlayer(new MatchPlayerGroup.PlayerInfo(teammateInfo));
            }
            mMyPlayerGroup.refreshPlayers();
        }
    }

    private boolean isSelf2V2MatchMode() {
        return mMatchMode == 3;
    }

    private boolean is2V2FriendMode() {
        return mMatchMode == 2;
    }

    private boolean is2V2MatchMode() {
        return mMatchMode == 2 || mMatchMode == 3;
    }

    final void finishGame() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Formats a count as mm:ss. Negative counts become 0 and minutes are capped at 59, while
     * seconds still come from the full count. For example, 75 gives 01:15 and 3725 gives 59:05.
     */
    final String getTimeFormatStr(int time) {
        if (time < 0) {
            time = 0;
        }
        StringBuilder sb = new StringBuilder();
        int min = time / 60;
        // at most 59 minutes
        min = Math.min(59, min);
        int sec = time % 60;
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min).append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_game_match;
    }

    @Override
    protected boolean applyDialogAnim() {
        return false;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only while the model still reports matching is the request cancelled, the pre animation
        // stopped, and the stay and cancel stats recorded.
        if (mModel.isMatching()) {
            mModel.cancelMatching();
            clearVariants();
            // kpi.
            GameEventReport.reportGameModeStay(1, mGameType, mWaitTime);
            GameSessionStatManager.getInstance().markMatchCancel(mGameSessionId);
        }
    }

    private void clearVariants() {
        if (null != mPreAvatarAnimators) {
            mPreAvatarAnimators.cancel();
            mPreAvatarAnimators = null;
        }
    }

    public boolean isMatching() {
        return mModel.isMatching();
    }

    /**
     * The host, guest and reMatch paths all feed onMatchResult through this one observer.
     */
    private Observer<GameMatchModel.MatchState> mMatchResultObserver = this::onMatchResult;

    /**
     * Built once per fragment and passed to every failure dialog.
     */
    private GameMatchFailedDialog.Callback mFailedCallback = new FailedDialogListener(this);

    /**
     * Started by resetAndRunWaitTimeRunnable, and removed on failure, on success or by reMatch.
     */
    Runnable mWaitTimeRunnable = new WaitTimeTicker(this);




}
