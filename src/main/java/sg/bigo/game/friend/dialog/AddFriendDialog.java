/*
 * Collects a verification message for a friend request to the user in its arguments, and sends it
 * through the activity-scoped OperateFriendModel. bindView wires up the text field, its length
 * watcher and the shared touch listener for send and cancel. It also registers a keyboard detector
 * whose open and close callbacks shift the dialog window up and back. A send, from the button or
 * the keyboard's send action, disables the send button until the model answers. Then it either
 * shows a success dialog and closes, or re-enables the button and shows a toast.
 */
package sg.bigo.game.friend.dialog;

import android.arch.lifecycle.ViewModelProviders;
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

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.OperationResultDialog;
import sg.bigo.game.ui.common.keyboard.KeyboardStateDetector;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.utils.KeyboardUtils;
import sg.bigo.game.utils.UserSession;

/**
 * 添加好友需要填写验证信息的窗口
 */
public class AddFriendDialog extends BaseDialog implements TextView.OnEditorActionListener,
        KeyboardStateDetector.KeyboardListener {

    private static final String KEY_FRIEND_BEAN = "key_friend_bean";
    private static final String KEY_FROM = "key_from";

    /**
     * Use this factory: onCreate reads the friend bean and source code back from these arguments,
     * and getArguments would be null on a dialog built with the bare constructor.
     */
    public static AddFriendDialog newInstance(FriendBean friendBean, int from) {
        AddFriendDialog fragment = new AddFriendDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_FRIEND_BEAN, friendBean);
        args.putInt(KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Package-private so AddFriendClickListener and ContentLengthWatcher can use it directly.
     */
    EditText mContentEt;

    private TextView mSendButton;

    private FriendBean mFriendBean;
    private int mFrom;

    private OperateFriendModel mViewModel;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_add_friend;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
        Bundle bundle = getArguments();
        mFriendBean = bundle.getParcelable(KEY_FRIEND_BEAN);
        mFrom = bundle.getInt(KEY_FROM);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyboardUtils.showKeyboardWithMode(getActivity(), mContentEt,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void bindView(@NonNull View view) {
        // The detector reports keyboard changes to onKeyboardOpened and onKeyboardClosed;
        // onDestroyView unregisters and releases it.
        keyboardStateDetector = new KeyboardStateDetector(getActivity()).addListener(this);
        keyboardStateDetector.show();

        mContentEt = view.findViewById(R.id.et_add_content);
        // Hard cap of 1000 chars; ContentLengthWatcher trims further to 30 on every change.
        mContentEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1000)});
        mContentEt.setOnEditorActionListener(this);

        mSendButton = view.findViewById(R.id.tv_add_send);
        mSendButton.setOnTouchListener(onButtonClickListener);

        view.findViewById(R.id.iv_cancel).setOnTouchListener(onButtonClickListener);

        mContentEt.addTextChangedListener(new ContentLengthWatcher(this));
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if the view was never bound, since the detector is created in bindView.
        if (keyboardStateDetector != null) {
            keyboardStateDetector.removeListener(this);
            keyboardStateDetector.release();
        }
    }

    /**
     * -1 means no origin has been recorded yet; the first keyboard opening stores the window's y,
     * and it is not recorded again.
     */
    private int mOriginWindowY = -1;
    private KeyboardStateDetector keyboardStateDetector;

    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int activityRlMargin = DisplayUtils.dpToPx(getActivity(), 50f);
        // The shift is twice the 50dp margin: at density 2.0 that is 100 px times 2, so 200 px.
        int needMove = activityRlMargin * 2;
        if (mOriginWindowY == -1) {
            mOriginWindowY = params.y;
        }
        // move the dialog up once, unless it is already shifted by that offset
        if (Math.abs(params.y) != needMove) {
            // Example: with y at 0, abs(0) != 200, so y becomes -200; on the next opening
            // abs(-200) == 200 and the window is left alone.
            params.y = 0;
            params.y -= needMove;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onKeyboardClosed() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Puts back the y stored by the first onKeyboardOpened.
        params.y = mOriginWindowY;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendAddContent();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(getActivity(), 305f);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initViewModel() {
        // Scoped to the activity, so the same model instance is shared with other fragments of
        // that activity and outlives this dialog.
        mViewModel = ViewModelProviders.of(getActivity()).get(OperateFriendModel.class);
    }

    private void initSendButton(boolean isSendSucceed) {
        // true enables the button with the green background, false disables it with the gray one;
        // both run through MainThreadUtils on the main thread.
        MainThreadUtils.runOnMainThread(() -> {
            if (isSendSucceed) {
                mSendButton.setEnabled(true);
                mSendButton.setBackgroundResource(R.drawable.bg_btn_green);
            } else {
                mSendButton.setEnabled(false);
                mSendButton.setBackgroundResource(R.drawable.bg_btn_gray);
            }
        });
    }

    final void sendAddContent() {
        // An empty or whitespace-only message is replaced by the default tip string with its
        // backslashes removed.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = ResourceUtils.getString(R.string.str_friend_add_tip);
            content = content.replace("\\", "");
        }
        // Nothing is sent unless this network check passes; a null friend bean also sends nothing.
        if (NetworkUtils.ensureNetworkOrToast(AppState.getAppContext().getString(R.string.nonetwork))) {
            if (mFriendBean != null) {
                ClickStatReporter.reportClick(mFriendBean.uid, mFrom);
                // The button stays disabled until a non-null result arrives, which blocks repeat
                // sends in the meantime.
                initSendButton(false);
                // Each send observes a new LiveData with this fragment as lifecycle owner. A null
                // result is ignored and leaves the button disabled.
                mViewModel.addFriend(mFriendBean.uid, UserSession.getSelfName(), mFriendBean.name, content).observe(this, booleanStringPair -> {
                    if (booleanStringPair != null) {
                        initSendButton(true);
                        if (booleanStringPair.first) {
                            showSendSucceed();
                        } else {
                            // An empty server message falls back to the generic connection-failure
                            // string.
                            ToastUtils.showToast((TextUtils.isEmpty(booleanStringPair.second)) ? ResourceUtils.getString(R.string.failed_to_connect_to_server) : booleanStringPair.second);
                        }
                    }
                });
            }
        }
    }

    private void showSendSucceed() {
        // The success dialog goes on the activity's fragment manager, so it stays up after this
        // dialog clears its text and dismisses itself.
        MainThreadUtils.runOnMainThread(() -> {
            showSucceedDialog();
            clearContent();
            dismiss();
        });
    }

    private void clearContent() {
        mContentEt.setText("");
        mContentEt.setSelection(0);
        initSendButton(true);
    }

    private OperationResultDialog mOperationTipsDialog;

    private void showSucceedDialog() {
        if (mOperationTipsDialog == null) {
            mOperationTipsDialog = new OperationResultDialog();
        }
        if (getActivity() != null) {
            mOperationTipsDialog.show(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Shared by the send and cancel buttons; created with the dialog, with sound enabled.
     */
    ButtonTouchListener onButtonClickListener = new AddFriendClickListener(this, true);
}
