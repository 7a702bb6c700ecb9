/*
 * Shows the confirmation dialog for leaving a game room and reports the outcome through an
 * ExitCallback. A positive tap logs the stay time with code 2 and asks the activity-scoped
 * GamePlayerViewModel to exit the room. It then schedules mServerChecker on the root view 500 ms
 * later, which calls onSuccess or onFailure depending on isSendExitReqSuc at that moment. A
 * negative tap dismisses the dialog and logs code 3. Set the room id, game type and callback
 * before the buttons can be tapped, because the click handlers read them directly.
 */
package sg.bigo.game.gameplayer.views;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.mode.GamePlayerViewModel;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.widget.TypeCompatTextView;

public class GameExitTipsDialog extends BaseDialog {

    public final static String TAG = "GameExitTipsDialog";

    /**
     * Milliseconds between the exit request and the check of isSendExitReqSuc.
     */
    private final static long DELAY_TIME = 500;

    /**
     * Package-visible, unlike most fields here; a null callback makes mServerChecker do nothing.
     */
    ExitCallback mCallback;
    private GamePlayerViewModel mViewModel;
    private long mRoomId;
    /**
     * Volatile so that a write from another thread is seen by mServerChecker, which runs on the UI
     * thread; mServerChecker only reads it.
     */
    volatile boolean isSendExitReqSuc = false;
    private View mRootView;
    private int gameType;

    private final ButtonTouchListener mTouchListener = new ExitTipsClickListener(this, true);
    /**
     * The result is decided only by the flag's value when this runs, 500 ms after the last
     * positive tap, so an answer that arrives later is not reported.
     */
    private Runnable mServerChecker = () -> {
        if (isSendExitReqSuc) {
            if (mCallback != null) mCallback.onSuccess();
        } else {
            if (mCallback != null) mCallback.onFailure();
        }
    };

    /**
     * A class with empty defaults rather than an interface, so a caller overrides only the outcome
     * it cares about.
     */
    public static class ExitCallback {
        public void onSuccess() {}
        public void onFailure() {}
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_exit_tips;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // The view model is scoped to the host activity, so this dialog shares its instance with
        // the activity and its other fragments.
        mViewModel = ViewModelProviders.of(getActivity()).get(GamePlayerViewModel.class);
        return mRootView;
    }

    @Override
    public void bindView(@NonNull View rootView) {
        TypeCompatTextView btnNegative = rootView.findViewById(R.id.game_exit_negative_btn);
        btnNegative.setOnTouchListener(mTouchListener);
        TypeCompatTextView btnPositive = rootView.findViewById(R.id.game_exit_positive_btn);
        btnPositive.setOnTouchListener(mTouchListener);
    }

    public void setCallback(ExitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending check so the callback cannot fire after the dialog is destroyed.
        mRootView.removeCallbacks(mServerChecker);
    }

    final void onPositiveClick() {
        GameEventReport.reportRoomStayTime(2, getStayTime(), gameType, mRoomId);
        mViewModel.exitGame(mRoomId, new ExitTipsResponseListener(this));
        // Clearing a pending check before posting means repeated taps restart the 500 ms window
        // and only one check runs.
        mRootView.removeCallbacks(mServerChecker);
        mRootView.postDelayed(mServerChecker, DELAY_TIME);
    }

    final void onNegativeClick() {
        dismiss();
        GameEventReport.reportRoomStayTime(3, getStayTime(), gameType, mRoomId);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected float getDimAmount() {
        return 0.45f;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(getContext(), 315f);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
