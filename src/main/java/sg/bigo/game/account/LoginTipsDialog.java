/*
 * A dialog that shows a tip message with a third-party login button and a negative button. Callers
 * configure it through the chained setters before showing it, and bindView copies those stored
 * values into the views when the layout is built. From onCreate to onDestroy it is registered with
 * UserStateManager, and it dismisses itself when a state change leaves state 2. Touches on the
 * negative button go to a NegativeButtonTouchListener, which dismisses the dialog.
 */
package sg.bigo.game.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.user.UserStateInfo;
import sg.bigo.entframework.user.UserStateListener;
import sg.bigo.entframework.ui.thirdpart.CommonThirdPartLoginButton;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.usersystem.state.UserStateManager;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.widget.TypeCompatTextView;

public class LoginTipsDialog extends BaseDialog implements UserStateListener {
    private CommonThirdPartLoginButton.ClickLoginCallback mClickLoginCallback;
    private TypeCompatTextView mNegativeButton;
    private CommonThirdPartLoginButton mLoginButton;
    private final ButtonTouchListener mTouchListener = new NegativeButtonTouchListener(this);
    private String mNegativeText;
    private String mLoginTipsContent;
    private TextView mLoginTipsContentTv;
    /**
     * Starts at 0, which is View.VISIBLE, so the login button shows unless
     * setLoginButtonVisibility is called.
     */
    private int mLoginButtonVisiblity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so state changes reach the dialog only while
        // it exists.
        UserStateManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserStateManager.getInstance().removeListener(this);
    }

    @Override
    protected float getDimAmount() {
        return 0.45f;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(getContext(), 315.0f);
    }

    @Override
    protected int getHeight() {
        return RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.login_tips_dialog;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void bindView(@NonNull View view) {
        mLoginButton = view.findViewById(R.id.thirdpart_login_btn);
        // The callback is read once, at bind time. A callback set after the view is built never
        // reaches the button.
        mLoginButton.setSource("5").setClickLoginCallback(mClickLoginCallback).bindActivity(getActivity());
        mLoginButton.setVisibility(mLoginButtonVisiblity);
        mNegativeButton = view.findViewById(R.id.thirdpart_login_negative_btn);
        // With null or empty text the button keeps its label from the layout.
        if (!TextUtils.isEmpty(mNegativeText)) {
            mNegativeButton.setText(mNegativeText);
        }
        mLoginTipsContentTv = view.findViewById(R.id.login_tips_content);
        mLoginTipsContentTv.setText(mLoginTipsContent);
        // This is the same view as mNegativeButton. The listener dismisses the dialog on a click.
        view.findViewById(R.id.thirdpart_login_negative_btn).setOnTouchListener(mTouchListener);
    }

    @Override
    public void onUserStateChanged(int oldState, int newState,
                                   UserStateInfo extraInfo) {
        // The dialog dismisses whenever the old state is 2, whatever the new state is.
        if (oldState == 2) {
            this.dismiss();
        }
    }

    /**
     * This and the other setters return this so calls can be chained before show. They only store
     * values that bindView applies later.
     */
    public LoginTipsDialog setLoginButtonVisibility(int vis) {
        mLoginButtonVisiblity = vis;
        return this;
    }

    public LoginTipsDialog setNegativeButtonText(String text) {
        mNegativeText = text;
        return this;
    }

    public LoginTipsDialog setLoginTipsContent(String text) {
        mLoginTipsContent = text;
        return this;
    }

    public LoginTipsDialog setLoginCallback(CommonThirdPartLoginButton.ClickLoginCallback callback) {
        mClickLoginCallback = callback;
        return this;
    }
}
