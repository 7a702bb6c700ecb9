/*
 * Feedback dialog with a content box and an email box; it sends both through FeedbackPresenter.
 * The send button and the email box's IME send action both reach sendFeedback. The cancel button
 * goes through FeedbackTouchListener, which dismisses the dialog after a delay. The presenter
 * reports back through the FeedbackView callbacks, and those post to the main thread before
 * touching views. A keyboard detector moves the window up when the keyboard opens and restores the
 * saved Y when it closes.
 */
package sg.bigo.game.settings.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.OperationResultDialog;
import sg.bigo.game.ui.common.keyboard.KeyboardStateDetector;
import sg.bigo.game.ui.feedback.FeedbackContract;
import sg.bigo.game.ui.feedback.FeedbackPresenter;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.utils.KeyboardUtils;
import sg.bigo.game.StatReporter;

public class FeedbackDialog extends BaseDialog<FeedbackPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, KeyboardStateDetector.KeyboardListener, FeedbackContract.FeedbackView {

    /**
     * Package-private so FeedbackTouchListener can hide the keyboard from it and post the dismiss
     * on it.
     */
    EditText mEtEmail;

    private TextView mTvSendButton;
    private EditText mEtContent;
    private OperationResultDialog mOperationTipsDialog;
    /**
     * 键盘出现前窗口的Y值
     */
    private int mOriginWindowY = -1;

    /**
     * Shared by the send and cancel buttons, so both go through FeedbackTouchListener.onClick;
     * true is passed as enablePlayVoice.
     */
    ButtonTouchListener onButtonClickListener = new FeedbackTouchListener(this, true);

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_feedback;
    }

    @Override
    public void bindView(@NonNull View dialogView) {
        // Registers this dialog as the detector's listener, which is how onKeyboardOpened and
        // onKeyboardClosed get called.
        new KeyboardStateDetector(getActivity()).addListener(this).show();
        mEtEmail = dialogView.findViewById(R.id.et_email);
        // Typed input is capped at 100 characters here and at 1000 for the content below.
        mEtEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        //支持回车发消息
        mEtEmail.setOnEditorActionListener(this);
        mEtContent = dialogView.findViewById(R.id.et_content);
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        mTvSendButton = dialogView.findViewById(R.id.tv_send);
        mTvSendButton.setOnTouchListener(onButtonClickListener);
        dialogView.findViewById(R.id.iv_cancel).setOnTouchListener(onButtonClickListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the keyboard on the content box once the view exists.
        KeyboardUtils.showKeyboardWithMode(getActivity(), mEtContent, 18);
    }

    @Override
    public void initPresenter() {
        mPresenter = new FeedbackPresenter(this);
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // STATE_HIDDEN keeps the window from opening the keyboard on its own, and ADJUST_PAN pans
        // instead of resizing. onKeyboardOpened adds its own upward offset on top.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 反馈已经发送
     */
    @Override
    public void showSendSucceed() {
        // Posted to the main thread because it touches views. The fields are cleared before this
        // dialog is dismissed.
        MainThreadUtils.runOnMainThread(() -> {
            showSucceedDialog();
            clearContent();
            dismiss();

            StatReporter.reportAction(12);
        });
    }

    /**
     * 发送按钮不可点击
     */
    @Override
    public void disableSendButton() {
        MainThreadUtils.runOnMainThread(() -> {
            mTvSendButton.setEnabled(false);
            mTvSendButton.setBackgroundResource(R.drawable.bg_btn_disable);
        });
    }

    /**
     * 发送按钮可以点击
     */
    @Override
    public void enableSendButton() {
        MainThreadUtils.runOnMainThread(() -> {
            mTvSendButton.setEnabled(true);
            mTvSendButton.setBackgroundResource(R.drawable.bg_btn_blue);
        });
    }

    @Override
    public void showSendFailed(String errorMsg) {
        // errorMsg is not shown; the toast always uses the no-network string.
        ToastUtils.showToast(AppState.getAppContext().getString(R.string.nonetwork));
    }

    /**
     * Empties both boxes and re-enables the send button.
     */
    private void clearContent() {
        mEtContent.setText("");
        mEtContent.setSelection(0);
        mEtEmail.setText("");
        mEtEmail.setSelection(0);
        enableSendButton();
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(getActivity(), 290);
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 发送消息
     */
    final void sendFeedback() {
        // Both fields are trimmed. Content must be non-empty after trimming, but the email may be
        // empty. For example, content of only spaces shows the empty-content toast and nothing is
        // sent.
        String content = mEtContent.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastResId(R.string.feeback_empty_content_tips, 0);
            return;
        }
        // Sends only when this check returns true; the no-network string is passed in for the
        // toast it shows otherwise.
        if (NetworkUtils.ensureNetworkOrToast(AppState.getAppContext().getString(R.string.nonetwork))) {
            //发送反馈
            mPresenter.sendFeedback(content, email);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND triggers a send. Every path returns false, so the event is never
        // reported as consumed.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendFeedback();
                return false;
        }
        return false;
    }

    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        // Skipped when the dialog or its window is gone, which avoids a null dereference after
        // dismissal.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            // The -1 sentinel means the Y is saved only on the first open, so later opens don't
            // overwrite it with the shifted value.
            if (mOriginWindowY == -1) {
                mOriginWindowY = attributes.y;
            }
            // Twice 50 dp. For example, at density 3 that is 300 px, so y becomes -300;
            // setAttributes is skipped when |y| already equals it.
            int offset = DisplayUtils.dpToPx(getActivity(), 50) * 2;
            if (Math.abs(attributes.y) != offset) {
                attributes.y = 0;
                attributes.y -= offset;
                getDialog().getWindow().setAttributes(attributes);
            }
        }
    }

    @Override
    public void onKeyboardClosed() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            // Restores the Y saved on the first open, or -1 if no open was ever seen.
            attributes.y = mOriginWindowY;
            getDialog().getWindow().setAttributes(attributes);
        }
    }

    //发送反馈成功后，显示成功的界面
    private void showSucceedDialog() {
        // Created once and reused for later successful sends; it is shown only while the dialog
        // has an activity.
        if (null == mOperationTipsDialog) {
            mOperationTipsDialog = new OperationResultDialog();
        }
        if (getActivity() != null) {
            mOperationTipsDialog.show(getActivity().getSupportFragmentManager());
        }
    }

}
