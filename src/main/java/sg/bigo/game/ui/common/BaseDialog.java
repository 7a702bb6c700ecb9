/*
 * Base for the app's dialog fragments: it builds a FullScreenDialog, inflates the subclass layout
 * and runs setup in a fixed order, then sizes and places the window on every start. onCreateView
 * calls initDialog (listeners and key handling), then bindView and setView on the inflated view,
 * then initPresenter. The show and dismiss callbacks report enter and exit statistics events,
 * whose ids and parameters subclasses supply. They also drive the onDialogShow, onDialogFinishShow
 * (after the show-animation delay), onDialogStartDismiss and onDialogDismiss hooks, and the show
 * time is recorded for getStayTime.
 */
package sg.bigo.game.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;

import sg.bigo.common.DialogUtils;
import sg.bigo.core.base.BaseDialogFragment;
import sg.bigo.core.mvp.presenter.BasePresenter;
import sg.bigo.entframework.R;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.resources.ResourceUtil;
import sg.bigo.game.utils.screen.DeviceUtils;
import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.thirdpartlib.FacebookManager;

/**
 * 通用业务弹窗基类。
 *
 */
public abstract class BaseDialog<T extends BasePresenter> extends BaseDialogFragment<T>
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

    private static final String TAG = "BaseDialog";

    public static final String LOW_VERSION = "low_version";

    public static final String PLAYER_INFO                 = "play_info";

    public static final String DIALOG_PLAY_WITH_FRIENDS    = "dialog_play_with_friends";

    public static final String DIALOG_LOGIN                = "dialog_login";

    public static final String OPERATION_RESULT            = "operation_result";

    public static final String DIALOG_REPORT_USER          = "dialog_report_user";//举报对方
    public static final String DIALOG_USER_AVATAR_BANNED_TIPS = "dialog_user_avatar_banned_tips";//有用户头像被禁图片的弹窗
    public static final String GAME_RESULT                 = "game_result";//游戏结束
    public static final String GENDER_SELECT               = "gender_select";//性别选择
    public static final String GAME_RESULT_ANIMATION       = "game_result_animation";//输赢动画
    public static final String MULTI_LANGUAGE              = "multi_language";//多语言
    public static final String LOGOUT_TIPS                 = "logout_tips";// 注销账号提示
    public static final String FRIEND_INVITE               = "friend_invite";//邀请好友
    public static final String GAME_INVITE                 = "game_invite";//游戏邀请
    public static final String BANKRUPTCY                  = "bankruptcy";//破产弹窗
    public static final String FEEDBACK                    = "feedback";//意见反馈
    public static final String FRIENDS_SELECT              = "friends_select";//选择朋友
    public static final String THIRD_PART_ACCOUNT_BOUND    = "third_part_account_bound";//三方账号绑定后提示弹窗。
    public static final String LOCAL_GAME_SETTING_DIALOG = "local_game_setting_dialog";
    public static final String ONLINE_GAME_SETTING_DIALOG = "online_game_setting_dialog";
    public static final String GUEST_TIPS = "guest_jump_shop_tips";//游客点击商城弹窗
    public static final String NETWORK_ERROR = "network_error";//网络错误弹窗

    public static final String LOADING = "loading";//loading弹窗

    protected LayoutInflater mInflater;

    protected int         mWidth     = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * The default height is 285 dp converted to pixels at construction; onStart reads width and
     * height through the getters, so setWidth and setHeight take effect at the next onStart.
     */
    protected int         mHeight    = DeviceUtils.dpToPx(285);
    private   long        mShowTime;

    /**
     * Bound to the main looper, so the finish-show callback runs on the UI thread.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 是否拦截返回键。默认不拦截。
     */
    private boolean mInterceptBack = false;

    /**
     * 键盘事件监听。
     */
    @Nullable
    private DialogInterface.OnKeyListener mOnKeyListener;

    public BaseDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes getTheme(), so a subclass override of the theme applies here and in
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new FullScreenDialog(getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment attaches the returned view itself.
        View contentView = inflater.inflate(getLayoutRes(), container, false);
        Dialog dialog = getDialog();
        // When the fragment has no dialog, initDialog is skipped, so the key handling and show and
        // dismiss listeners are never installed.
        if (dialog != null) {
            initDialog(dialog);
            DialogUtils.prepare(dialog);
        }

        if (contentView != null) {
            bindView(contentView);
            setView();
        }
        initPresenter();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so size, gravity and dim are re-applied from
        // the getters each time.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (applyDialogAnim()) {
                    window.setWindowAnimations(R.style.DialogWindowAnim);
                }

                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getWidth();
                params.height = getHeight();
                params.gravity = getGravity();
                params.dimAmount = getDimAmount();
                // Catching the exception lets onStart finish; the window then keeps its earlier
                // attributes.
                try {
                    window.setAttributes(params);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected boolean applyDialogAnim() {
        return true;
    }

    protected float getDimAmount() {
        // 0 means nothing behind the dialog is dimmed; CommonOperationDialog overrides this with
        // 0.7.
        return 0f;
    }

    @Override
    @StyleRes
    public int getTheme() {
        return R.style.MD_Dialog_Custom;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWidth() {
        return mWidth;
    }

    protected int getHeight() {
        return mHeight;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    @CallSuper
    public void initDialog(@NonNull Dialog dialog) {
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        // A listener set through setOnKeyListener fully replaces this logic; otherwise, when
        // interception is on, Back events with repeat count 0 return true and are consumed, so the
        // dialog stays open.
        dialog.setOnKeyListener((di, keyCode, event) -> {
            if (mOnKeyListener != null) {
                return mOnKeyListener.onKey(di, keyCode, event);
            }
            return mInterceptBack && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        });
    }

    public abstract void bindView(@NonNull View contentView);

    public void setView() {
    }

    public abstract void initPresenter();

    public void notifyData() {
    }

    @CallSuper
    public void onDialogShow(DialogInterface dialog) {
        mShowTime = SystemClock.uptimeMillis();
        Log.d(TAG, "onDialogShow");
        // The finish hook fires after R.integer.dialog_show_anim_time_ms; onDialogDismiss removes
        // it, so a dialog closed before the delay ends never gets onDialogFinishShow. Overrides
        // must call super or this timing is lost.
        mMainThreadHandler.postDelayed(mFinishShowRunnable, ResourceUtil.getInteger(R.integer.dialog_show_anim_time_ms));
    }

    public void onDialogFinishShow() {
        Log.d(TAG, "onDialogFinishShow");
    }

    public void onDialogStartDismiss() {
        Log.d(TAG, "onDialogStartDismiss");
    }

    @CallSuper
    public void onDialogDismiss(DialogInterface dialog) {
        Log.d(TAG, "onDialogDismiss");
        mMainThreadHandler.removeCallbacks(mFinishShowRunnable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The exit report goes out before the dismiss hook, just as onShow reports before the show
        // hook; both pass whatever the getters return, null by default.
        report(exitEventId(), getExitStatParams());
        onDialogDismiss(dialog);
    }

    @Override
    public void onShow(DialogInterface di) {
        report(enterEventId(), getEnterStatParams());
        onDialogShow(di);
    }

    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }

    public long getStayTime() {
        // Milliseconds since the last show, measured with uptimeMillis: shown at 10000 and queried
        // at 12500 gives 2500. Before the first show mShowTime is 0, so the result is the whole
        // uptime.
        return SystemClock.uptimeMillis() - mShowTime;
    }

    public Map<String, String> getEnterStatParams() {
        return null;
    }

    public String enterEventId() {
        return null;
    }

    public Map<String, String> getExitStatParams() {
        return null;
    }

    public String exitEventId() {
        return null;
    }

    public void report(String eventId, Map<String, String> params) {
        // Debug builds send the event through reportImmediately; other builds use reportEvent.
        if (BuildModeFlags.debugMode) {
            SdkContextHolder.getInstance().reportImmediately(eventId, params);
        } else {
            SdkContextHolder.getInstance().reportEvent(eventId, params);
        }
    }

    @Override
    public void dismiss() {
        // The hook runs while the dialog is still showing; closing paths that bypass this method
        // skip it but still reach onDismiss.
        onDialogStartDismiss();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * One Runnable instance, bound when the field is initialized, is used both to post and to
     * remove the finish callback; a fresh method reference would not match in removeCallbacks.
     */
    private Runnable mFinishShowRunnable = this::onDialogFinishShow;

    public void setInterceptBack(boolean interceptBack) {
        mInterceptBack = interceptBack;
    }

    public void setOnKeyListener(@Nullable DialogInterface.OnKeyListener listener) {
        this.mOnKeyListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards the activity results this fragment receives to FacebookManager.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
