/*
 * Dialog anchored to the top of the screen that shows a message passed in through the arguments
 * and cannot be cancelled by the user. newInstance stores the message in a bundle. bindView looks
 * up the views, attaches a click listener built with this dialog to the root view, and writes the
 * message. On dismissal, base handling runs first and then the optional DismissListener is told.
 */
package sg.bigo.game.invitingfriend.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;

public class AppLowVersionDialog extends BaseDialog {

    private static final String KEY_MSG = "key_msg";
    private static final String TAG = "AppLowVersionDialog";
    private TextView dialogMsgTv;
    private TextView dialogOperationTv;
    private SVGAImageView dialogAnimIv;
    private ConstraintLayout rootView;
    private AppLowVersionDialog.DismissListener mOnStatusListener;

    /**
     * The message goes into the fragment arguments, so the rebuilt fragment still has it after
     * recreation.
     */
    public static AppLowVersionDialog newInstance(String msg) {
        AppLowVersionDialog dialog = new AppLowVersionDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_low_version;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // Back presses and outside taps do not close it, so it closes only when it is dismissed
        // from code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void bindView(@NonNull View view) {
        rootView = view.findViewById(R.id.root_view);
        rootView.setOnTouchListener(onButtonTouchListener);
        dialogAnimIv = view.findViewById(R.id.dialog_anim_iv);
        dialogMsgTv = view.findViewById(R.id.dialog_msg_tv);
        dialogOperationTv = view.findViewById(R.id.dialog_operation_tv);
        Bundle args = getArguments();
        // When there are no arguments, the message view keeps its layout text. A null or empty
        // message shows as blank.
        if (args != null) {
            String msg = args.getString(KEY_MSG);
            dialogMsgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Built when the object is constructed, so it already exists when bindView attaches it to the
     * root view.
     */
    ButtonTouchListener onButtonTouchListener = new LowVersionDialogClickListener(this, true);

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        super.onDialogDismiss(dialog);
        // The listener is optional. With none set, dismissal only runs the base handling.
        if (mOnStatusListener != null) mOnStatusListener.onDismiss();
    }

    public void setOnStatusListener(DismissListener listener) {
        mOnStatusListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Adds no methods, so any STATUSLISTENER is simply a DismissListener.
     */
    public interface STATUSLISTENER extends DismissListener {
    }
}
