/*
 * A base activity for the app's screens. It registers local bus events in onCreate and again in
 * onStart, and unregisters in onStop. In onStart it also makes itself the SoundManager's checker,
 * and isUseMediaSdk is true only for a GamePlayerActivity inside a room session. Dialogs live in
 * two slots, mProgressDlg for progress and mDialog shared by every alert. Each show dismisses the
 * slot's previous dialog first, and cleanUp clears the alert slot through hideDialog. A kick-off
 * while logged in shows a LoginTipsDialog with its login button hidden. Activity results are
 * passed to FacebookManager and permission results to EasyPermissions.
 */
package sg.bigo.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.core.mvp.presenter.IBasePresenter;
import sg.bigo.game.account.LoginTipsDialog;
import sg.bigo.game.easypermissions.EasyPermissions;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.sound.UseMediaSdkChecker;
import sg.bigo.game.ui.common.LoadingDialog;
import sg.bigo.game.ui.views.dialog.MDDialog;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.AccountTipsUtils;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.AdIdStore;
import sg.bigo.thirdpartlib.FacebookManager;

public abstract class AppBaseActivity<T extends IBasePresenter> extends LocalizationActivity<T> implements UseMediaSdkChecker {

    public static final String TAG = "AppBaseActivity";

    private MDDialog mProgressDlg;
    private MDDialog mDialog;

    /**
     * The local bus actions this activity subscribes to while it is started.
     */
    private String[] mLocalBusEvent = {
            "sg.bigo.chickfight.action.ACTION_GAME_INVITE_ONLINE_PUSH",
            "sg.bigo.chickfight.action.ACTION_GAME_INVITE_OFFINE_PUSH",
            "sg.bigo.chickfight.action.ACTION_GAME_INVITE_LOW_VERSION_PUSH",
            "sg.bigo.chickfight.action.ACTION_GAME_ADD_FRIEND_PUSH",
            "sg.bigo.chickfight.action.ACTION_GAME_INVITE_SECON_PUSH",
            "sg.bigo.chickfight.action.ACTION_GO_FB_LOGIN",
            "sg.bigo.chickfight.action.ACTION_APPSFLYER_DEFERRED_LINK",
            "sg.bigo.chickfight.action.ACTION_GENDER_SETTINGS"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents(mLocalBusEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SoundManager.getInstance().setSdkChecker(this);
        reqTopActivityHandle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegTopActivityHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleBeforeFinish() {

    }

    @Override
    protected void cleanUp() {
        super.cleanUp();
        hideDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean checkNetworkStatOrAlert() {
        // Uses the standard no-network text as the alert message.
        return checkNetworkStatOrAlert(getString(R.string.nonetwork));
    }

    public boolean checkNetworkStatOrAlert(String str) {
        // Returns whether the network is connected. The alert appears only when it is not, and its
        // null callback is replaced by DialogDismissListener.
        boolean isConnect = AdIdStore.isNetworkAvailable(this);

        if (!isConnect) {
            showCommonAlert(R.string.info, str, null);
        }
        return isConnect;
    }

    @Override
    public void onKickOff() {
        super.onKickOff();
        // The tip appears only while the activity is running and the user is still marked as
        // logged in.
        if (isRunning() && UserCenter.getInstance().isLoggedIn()) {
            String tips = AccountTipsUtils.getAutoLogoutTips(this);
            LoginTipsDialog loginTipsDialog = new LoginTipsDialog();
            // The login button is hidden and the negative button reads "ok", so the only action is
            // to close the tip.
            loginTipsDialog.setLoginButtonVisibility(View.GONE)
                .setNegativeButtonText(getString(R.string.ok))
                .setLoginTipsContent(tips)
                .show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void showProgress() {
        // Passes tip resource 0 to the builder's setContentRes.
        showProgress(0);
    }

    @Override
    public void hideProgress() {
        // The field is left in place; the next showProgress dismisses it again before replacing
        // it.
        if (mProgressDlg != null) {
            mProgressDlg.dismissAllowingStateLoss();
        }
    }

    public void showProgress(int tipResId) {
        if (!isFinishedOrFinishing()) {
            // Dismissing before replacing keeps at most one tracked progress dialog.
            if (mProgressDlg != null) {
                mProgressDlg.dismissAllowingStateLoss();
            }
            mProgressDlg = MDDialog.newBuilder().setProgressStyle()
                .setCancelable(false)
                .setContentRes(tipResId)
                .build();
            mProgressDlg.showWithActivity(this);
        }
    }

    public void showAlter(int tipResId) {
        if (!isFinishedOrFinishing()) {
            if (mDialog != null) {
                mDialog.dismissAllowingStateLoss();
            }
            // A confirm/cancel alert with no callback attached.
            mDialog = MDDialog.newBuilder().setAlertStyle().setTitle(R.string.info)
                .setContentRes(tipResId)
                .setPositiveText(R.string.str_confirm)
                .setNegativeText(R.string.cancel)
                .build();
            mDialog.showWithActivity(this);
        }
    }

    public void showCommonAlert(int titleID, int msgID, MDDialog.ButtonCallback callback) {
        // Always passes 0 as the cancel resource. The message is resolved through getString in the
        // int overload below.
        showAlter(titleID, msgID, R.string.str_confirm, 0, callback);
    }

    public void showCommonAlert(int titleID, String msg, MDDialog.ButtonCallback callback) {
        if (!isFinished()) {
            if (mDialog != null) {
                mDialog.dismissAllowingStateLoss();
            }
            // A null callback is replaced, so this alert always has one.
            if (callback == null) {
                callback = new DialogDismissListener(this);
            }

            mDialog = MDDialog.newBuilder().setAlertStyle().setTitle(titleID).setContent(msg)
                .setPositiveText(R.string.str_confirm)
                .setNegativeText(0)
                .setCanceledOnTouchOutside(false)
                .setAutoDismiss(true)
                .setCallback(callback)
                .build();
            mDialog.showWithActivity(this);
        }
    }

    public void showAlter(int titleResId, int msgResId, int confirmResId, int cancelResId, MDDialog.ButtonCallback callback) {
        // Resolves the message resource to text, then uses the String overload.
        showAlter(titleResId, getString(msgResId), confirmResId, cancelResId, callback);
    }

    public void showAlter(int titleResId, String msg, int confirmResId, int cancelResId, MDDialog.ButtonCallback callback) {
        if (!isFinishedOrFinishing()) {
            if (mDialog != null) {
                mDialog.dismissAllowingStateLoss();
            }
            mDialog = MDDialog.newBuilder().setAlertStyle().setTitle(titleResId).setContent(msg)
                .setPositiveText(confirmResId)
                .setNegativeText(cancelResId)
                .setCallback(callback)
                .build();
            mDialog.showWithActivity(this);
        }
    }

    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
            // Nulling the field means a repeated call does nothing.
            mDialog = null;
        }
    }

    private LoadingDialog mLoadingDialog;

    protected void showLoading() {
        // Created lazily once, then reused for every later showLoading.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        mLoadingDialog.show(getSupportFragmentManager());
    }

    protected void dismissLoading() {
        // Only a dialog that is currently shown is dismissed.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle data) {
        super.onBusEvent(action, data);
    }

    @Override
    protected void onNormalLoginSuccess() {
        LevelLogFacade.info(tag(), "onNormalLoginSuccess");
    }

    @Override
    protected void onLogoutSuccess() {
        LevelLogFacade.info(tag(), "onLogoutSuccess");
    }

    /**
     * True when the activity is finishing, or its window, decor view or window token is missing.
     * Callers can use it to skip showing a dialog.
     */
    public boolean shouldentShowDialog() {
        return isFinishedOrFinishing() || getWindow() == null || getWindow().getDecorView() == null
                || getWindow().getDecorView().getWindowToken() == null;
    }

    @Override
    protected String tag() {
        return AppBaseActivity.TAG;
    }

    @Override
    public boolean isUseMediaSdk() {
        return isOnlineGameActivity() && RoomController.getInstance().isInRoomSession();
    }

    private boolean isOnlineGameActivity() {
        // Any subclass of GamePlayerActivity also counts.
        return this instanceof GamePlayerActivity;
    }

    private void reqTopActivityHandle() {
        registerEvents(mLocalBusEvent);
    }

    private void unRegTopActivityHandle() {
        // Called from onStop, pairing with the registration in onStart.
        unregisterEvents(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
