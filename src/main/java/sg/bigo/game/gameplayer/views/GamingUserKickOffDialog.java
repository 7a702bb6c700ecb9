/*
 * Shows a fixed-width tip dialog whose positive button gets its touch handling from a listener
 * supplied from outside. After exitGame is sent for mRoomId, a check delayed by DELAY_TIME ms
 * reads isSendExitReqSuc and reports onSuccess or onFailure to the ExitCallback. onDestroy cancels
 * a pending check but still reports a success that has already been recorded.
 */
package sg.bigo.game.gameplayer.views;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.mode.GamePlayerViewModel;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.widget.TypeCompatTextView;

public class GamingUserKickOffDialog extends BaseDialog {

  public static final String TAG = "GamingUserKickOffDialog";

  private View mRootView;

  /**
   * If this is null, the result of the check is dropped.
   */
  GameExitTipsDialog.ExitCallback mCallback;
  private GamePlayerViewModel mViewModel;
  /**
   * Read by mServerChecker when the delay ends; volatile so that a write from another thread is
   * seen there.
   */
  volatile boolean isSendExitReqSuc = false;

  /**
   * True from posting the check until it runs, which tells onDestroy whether a result is still
   * owed.
   */
  private boolean mCheckPending = false;

  private static final long DELAY_TIME = 500;

  private long mRoomId; // 房间id

  private ButtonTouchListener mTouchListener = null;

  @Override public void initDialog(@NonNull Dialog dialog) {
    super.initDialog(dialog);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
  }

  @Override public int getLayoutRes() {
    return R.layout.dialog_game_kickoff_tips;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = super.onCreateView(inflater, container, savedInstanceState);
    // Activity-scoped, so this dialog shares the same GamePlayerViewModel with other users of that
    // activity.
    mViewModel = ViewModelProviders.of(getActivity()).get(GamePlayerViewModel.class);
    return mRootView;
  }

  @Override public void bindView(@NonNull View view) {
    TypeCompatTextView button = view.findViewById(R.id.game_exit_positive_btn);
    // The listener must be set before the view is bound; otherwise the button gets no touch
    // handling.
    if (mTouchListener != null) {
      button.setOnTouchListener(mTouchListener);
    }
  }

  public void setOnButtonTouchListener(ButtonTouchListener listener) {
    mTouchListener = listener;
  }

  @Override public void initPresenter() {
  }

  public void setCallback(GameExitTipsDialog.ExitCallback callback) {
    mCallback = callback;
  }


  @Override protected float getDimAmount() {
    return 0.45f;
  }

  @Override protected int getWidth() {
    return DisplayUtils.dpToPx(getContext(), 315);
  }

  @Override protected int getHeight() {
    return WindowManager.LayoutParams.WRAP_CONTENT;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Drops a pending check; a success that has already arrived is delivered to mCallback at once.
    mRootView.removeCallbacks(mServerChecker);
    if (mCheckPending && isSendExitReqSuc) {
      mServerChecker.run();
    }
  }

  public void setRoomId(long roomId) {
    mRoomId = roomId;
  }


  private void onPositiveClick() {
    // send leave request
    mViewModel.exitGame(mRoomId, new KickOffResponseListener(this));

    // Cancels any earlier check so repeated taps leave only one pending, then waits 500 ms before
    // reading the flag.
    mRootView.removeCallbacks(mServerChecker);
    mCheckPending = true;
    mRootView.postDelayed(mServerChecker, DELAY_TIME);
  }

  private Runnable mServerChecker = () -> {
    mCheckPending = false;
    if (isSendExitReqSuc) {
      if (mCallback != null) {
        mCallback.onSuccess();
      }
    } else {
      if (mCallback != null) {
        mCallback.onFailure();
      }
    }
  };
}
