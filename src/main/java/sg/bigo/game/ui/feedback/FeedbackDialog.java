/*
 * Shows a feedback form with a content field and an optional email field, and hands a valid
 * submission to FeedbackPresenter. sendFeedback checks the input and the network, and the
 * presenter then disables the send button while the request is in flight. FeedbackResponseCallback
 * re-enables the button and calls showSendSucceed or showSendFailed, which this dialog implements.
 * On success the dialog shows a result dialog, clears both fields and dismisses itself. While the
 * soft keyboard is open, the window is shifted up by a fixed offset, and it is moved back to its
 * recorded position when the keyboard closes.
 */
package sg.bigo.game.ui.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.AppState;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entframework.R;
import sg.bigo.game.StatReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.CommonOperationDialog;
import sg.bigo.game.ui.common.OperationResultDialog;
import sg.bigo.game.ui.common.keyboard.KeyboardStateDetector;
import sg.bigo.game.utils.KeyboardUtils;
import sg.bigo.game.utils.screen.DeviceUtils;

public class FeedbackDialog extends CommonOperationDialog<FeedbackPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, KeyboardStateDetector.KeyboardListener, FeedbackContract.FeedbackView {
    /**
     * Returned by getWidth, so it fixes the dialog's width in pixels.
     */
    private static final int DIALOG_HEIGHT = DeviceUtils.dpToPx(307);
    private EditText mContentEt;
    EditText mEmail;
    private TextView mSendButton;
    /**
     * One listener instance serves both the send and exit buttons; FeedbackClickListener tells
     * them apart by view id.
     */
    ButtonTouchListener onButtonClickListener = new FeedbackClickListener(this, true);
    private OperationResultDialog mOperationTipsDialog;
    /**
     * -1 means the window's y has not been recorded yet; the first onKeyboardOpened call fills it
     * in.
     */
    private int mOriginWindowY = -1;
    /**
     * Twice 100 dp in pixels, so it scales with density: at 3 px per dp it is 600 px.
     */
    private int mDialogOffset = DeviceUtils.dpToPx(100) * 2;


    @Override
    public void initPresenter() {
        mPresenter = new FeedbackPresenter(this);
    }

    /**
     * The content is trimmed first, so input made only of spaces counts as empty and shows a toast
     * instead of sending. The email may be empty.
     */
    final void sendFeedback() {
        String content = mContentEt.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastResId(R.string.feeback_empty_content_tips, Toast.LENGTH_SHORT);
            return;
        }
        // Sends only when a network is available; otherwise the helper shows the no-network toast
        // and nothing is submitted.
        if (NetworkUtils.ensureNetworkOrToast(AppState.getAppContext().getString(R.string.nonetwork))) {
            mPresenter.sendFeedback(content, email);
        }
    }

    @Override
    protected int getWidth() {
        return DIALOG_HEIGHT;
    }//设置dialog的宽高

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void bindView(@NonNull View view) {
        super.bindView(view);
        mEmail = (EditText) view.findViewById(R.id.dialog_feedback_email);
        // The length filters cap what can be typed at 100 characters for the email and 1000 for
        // the content.
        int emailMaxLength = 100;
        InputFilter[] filters = {new InputFilter.LengthFilter(emailMaxLength)};
        mEmail.setFilters(filters);
        mEmail.setOnEditorActionListener(this);
        mContentEt = (EditText) view.findViewById(R.id.dialog_feedback_content);
        int feedbackMaxLength = 1000;
        InputFilter[] contentFilters = {new InputFilter.LengthFilter(feedbackMaxLength)};
        mContentEt.setFilters(contentFilters);
        mSendButton = (TextView) view.findViewById(R.id.dialog_feedback_send);
        mSendButton.setOnTouchListener(onButtonClickListener);
        mExitBtn.setOnTouchListener(onButtonClickListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the keyboard on the content field once the view exists, since initDialog starts
        // the window with the keyboard hidden.
        KeyboardUtils.showKeyboardWithMode(getActivity(), mContentEt, 18);
    }

    @Override
    public void setContentView(ViewGroup container) {
        container.addView(mInflater.inflate(R.layout.dialog_feedback_content, container, false));
        // Registers this dialog with the detector, so onKeyboardOpened and onKeyboardClosed drive
        // the window offset.
        KeyboardStateDetector keyboardStateDetector
                = new KeyboardStateDetector(getActivity());
        keyboardStateDetector.addListener(this).show();
    }

    @Override
    public int getDialogStyle() {
        return 1;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void showSendSucceed() {
        // The presenter's callback may arrive off the main thread, so all view work here is posted
        // to it. The result dialog is shown before this dialog is dismissed.
        MainThreadUtils.runOnMainThread(() -> {
            showSucceedDialog();
            clearContent();
            dismiss();
            StatReporter.reportAction(12);
        });
    }

    private void showSucceedDialog() {
        if (mOperationTipsDialog == null) {
            mOperationTipsDialog = new OperationResultDialog();
        }
        // Without an attached activity there is no fragment manager, so the result dialog is
        // silently skipped.
        if (getActivity() != null) {
            mOperationTipsDialog.show(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void disableSendButton() {
        MainThreadUtils.runOnMainThread(() -> {
            mSendButton.setEnabled(false);
            mSendButton.setBackgroundResource(R.drawable.bg_btn_disable);
        });
    }

    @Override
    public void enableSendButton() {
        MainThreadUtils.runOnMainThread(() -> {
            mSendButton.setEnabled(true);
            mSendButton.setBackgroundResource(R.drawable.bg_btn_blue);
        });

    }

    @Override
    public void showSendFailed(String msg) {
        ToastUtils.showToast(AppState.getAppContext().getString(R.string.nonetwork));
    }

    /**
     * Resets both fields and re-enables the send button, so a later opening starts blank.
     */
    private void clearContent() {
        mContentEt.setText("");
        mContentEt.setSelection(0);
        mEmail.setText("");
        mEmail.setSelection(0);
        enableSendButton();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendFeedback();
                break;
        }
        // Returning false leaves the editor action unconsumed, so the IME's default handling still
        // runs after a send.
        return false;
    }

    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        // Keyboard events can arrive before the dialog window exists or after it is gone.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        if (mOriginWindowY == -1) {
            mOriginWindowY = layoutParams.y;
        }
        // Because y is set to exactly -offset, later opens with the same offset skip the update.
        // The original y stays the value recorded on the first open.
        if (Math.abs(layoutParams.y) != mDialogOffset) {
            layoutParams.y = 0;
            layoutParams.y -= mDialogOffset;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onKeyboardClosed() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Restores the y recorded on the first open; if no open was ever seen, the -1 sentinel is
        // written.
        layoutParams.y = mOriginWindowY;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
