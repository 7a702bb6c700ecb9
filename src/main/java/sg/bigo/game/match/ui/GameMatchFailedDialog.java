/*
 * Shows a failed match as a dialog whose text and buttons depend on the server result code given
 * to newInstance. The code travels in the fragment arguments so it survives recreation. onCreate
 * reads it back, and initView uses it to choose one of three layouts before the base setView runs.
 * Each layout installs its own button listener built with this dialog, and mCallback holds the
 * host's optional handler for the four choices declared in Callback.
 */
package sg.bigo.game.match.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.ScreenUtils;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.match.GameMatchStats;

public class GameMatchFailedDialog extends CommonContentDialog {

    private static final String KEY_ERR_CODE = "key_err_code";
    private int resCode;
    @Nullable
    Callback mCallback;

    public static GameMatchFailedDialog newInstance(int resCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERR_CODE, resCode);
        GameMatchFailedDialog failedDialog = new GameMatchFailedDialog();
        failedDialog.setArguments(bundle);
        return failedDialog;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Outside touches never close it, and other dismissal handling is left to
        // NonCancelableDialog, which receives this fragment.
        FullScreenDialog dialog = new NonCancelableDialog(this, getActivity(), getTheme());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            resCode = bundle.getInt(KEY_ERR_CODE);
        } else {
            // Without arguments there is no result code to show, so the dialog closes itself.
            dismiss();
        }
    }

    @Override
    public void setView() {
        // initView runs first so the strings and listener are already set when the base setView
        // runs.
        initView();
        super.setView();
    }

    private void initView() {
        setWidth(ScreenUtils.dpToPx(290));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -2 and 508 both get the timeout layout, 505 gets the already-in-game layout, and every
        // other code gets the generic failure text with a single OK button that finishes the
        // activity.
        switch (resCode) {
            case -2:
            case 508: {
                onTimeout();
            } break;
            case 505: {
                onAlreadyInGame();
            } break;
            default:
                onCommonError(AppState.getAppContext().getString(R.string.str_game_match_failed));
                break;
        }
    }

    private void onAlreadyInGame() {
        setContentStr(AppState.getAppContext().getString(R.string.str_game_match_failed_already_in_game));
        setPositiveStr(AppState.getAppContext().getString(R.string.ok));
        setNegativeStr(AppState.getAppContext().getString(R.string.No));
        // Two buttons here, OK and No, and RetryButtonListener decides what each one does.
        setOnButtonClickListener(new RetryButtonListener(this));
    }

    private void onCommonError(String tip) {
        setContentStr(tip);
        setPositiveStr(AppState.getAppContext().getString(R.string.ok));
        setOnButtonClickListener(new FinishActivityListener(this));
    }

    /**
     * Offers to keep waiting or to leave, and restarts the GameMatchStats timer so that later
     * stay_time values are measured from this moment.
     */
    private void onTimeout() {
        setContentStr(AppState.getAppContext().getString(R.string.str_game_match_failed_timeout));
        setPositiveStr(AppState.getAppContext().getString(R.string.str_game_match_still_waiting));
        setNegativeStr(AppState.getAppContext().getString(R.string.str_game_match_confirm_leave));
        setOnButtonClickListener(new DismissButtonListener(this));
        GameMatchStats.reportEnterMatch();
    }

    /**
     * Hooks for the host. mCallback stays null unless setCallback is called, so anything that uses
     * it must check for null.
     */
    public interface Callback {
        void onOk();
        void onWait();
        void onLeave();
        void onCancel();
    }


}
