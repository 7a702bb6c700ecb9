/*
 * Shows a fixed-width modal message dialog with an optional title, optional negative and positive
 * buttons, a content text and a top-right icon. Callers configure it through chained setters that
 * only store strings. onDialogShow later copies those strings onto the views and hides any title
 * or button whose text is empty. Touches on the three buttons go to a ContentButtonTouchListener,
 * which reads mClickListener and calls the matching ContentClickListener method. bindView must run
 * before setRightTopBtnVisibility, because that setter changes the view directly instead of
 * storing a value.
 */
package sg.bigo.game.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.widget.TypeCompatTextView;

public class CommonContentDialog extends BaseDialog {

    /**
     * Shared by all three buttons; it dispatches on view id and holds this dialog so it can reach
     * mClickListener.
     */
    private final ButtonTouchListener mTouchListener = new ContentButtonTouchListener(this, true);
    private ImageView    mRightTopBtn;
    private TypeCompatTextView mTitleTv, mContentTv;
    private TypeCompatTextView   mNegativeBtn, mPositiveBtn;
    /**
     * Package-private so ContentButtonTouchListener can read it; when null, a tap only does the
     * listener's own work, such as dismissing on the negative button.
     */
    ContentClickListener mClickListener;
    private String mTitleStr, mNegativeText, mPositiveText, mContentStr;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new FullScreenDialog(getActivity(), getTheme());
        // Neither the back key nor an outside tap closes the dialog, so closing is left to the
        // button handlers or to calling code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_content;
    }

    @Override
    public void bindView(@NonNull View v) {
        mContentTv = (TypeCompatTextView) v.findViewById(R.id.dialog_content_tv);
        mTitleTv = (TypeCompatTextView) v.findViewById(R.id.dialog_content_title_tv);
        mRightTopBtn = (ImageView) v.findViewById(R.id.dialog_content_right_top_btn);
        mRightTopBtn.setOnTouchListener(mTouchListener);
        mNegativeBtn = (TypeCompatTextView) v.findViewById(R.id.dialog_content_negative_btn);
        mNegativeBtn.setOnTouchListener(mTouchListener);
        mPositiveBtn = (TypeCompatTextView) v.findViewById(R.id.dialog_content_positive_btn);
        mPositiveBtn.setOnTouchListener(mTouchListener);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Acts on the view immediately, so mRightTopBtn must already be set by bindView or this throws
     * a NullPointerException.
     */
    public CommonContentDialog setRightTopBtnVisibility(int visibility) {
        mRightTopBtn.setVisibility(visibility);
        return this;
    }

    public CommonContentDialog setTitleStr(String mTitleStr) {
        this.mTitleStr = mTitleStr;
        return this;
    }

    /**
     * Resolves the resource id to text right away through ResourceUtils and stores the resulting
     * string.
     */
    public CommonContentDialog setContentStr(int content) {
        return setContentStr(ResourceUtils.getString(content));
    }

    public CommonContentDialog setContentStr(String contentStr) {
        this.mContentStr = contentStr;
        return this;
    }

    public CommonContentDialog setPositiveStr(int resId) {
        return setPositiveStr(ResourceUtils.getString(resId));
    }

    public CommonContentDialog setPositiveStr(String str) {
        this.mPositiveText = str;
        return this;
    }

    public CommonContentDialog setNegativeStr(int resId) {
        return setNegativeStr(ResourceUtils.getString(resId));
    }

    public CommonContentDialog setNegativeStr(String str) {
        this.mNegativeText = str;
        return this;
    }

    @Override
    public void onDialogShow(DialogInterface dialog) {
        super.onDialogShow(dialog);
        // Text is applied here rather than in the setters, so values set before show appear once
        // the dialog is displayed; a null or empty string hides the view instead of showing blank
        // text.
        if (TextUtils.isEmpty(mTitleStr)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTitleStr);
        }
        if (TextUtils.isEmpty(mNegativeText)) {
            mNegativeBtn.setVisibility(View.GONE);
        } else {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(mNegativeText);
        }
        if (TextUtils.isEmpty(mPositiveText)) {
            mPositiveBtn.setVisibility(View.GONE);
        } else {
            mPositiveBtn.setVisibility(View.VISIBLE);
            mPositiveBtn.setText(mPositiveText);
        }
        // The content view is never hidden; a null mContentStr just leaves it empty.
        mContentTv.setText(mContentStr);
    }

    public CommonContentDialog setOnButtonClickListener(ContentClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected float getDimAmount() {
        return 0.65f;
    }

    @Override
    protected int getWidth() {
        // A fixed width of 315 dp, converted to pixels for the current screen density, while the
        // height wraps the content.
        return DisplayUtils.dpToPx(getActivity(), 315F);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Callbacks with empty default bodies, so callers override only the buttons they handle; each
     * receives the dialog so it can dismiss it.
     */
    public static class ContentClickListener {
        public void onPositiveClick(BaseDialog dialog) {
        }

        public void onNegativeClick(BaseDialog dialog) {
        }

        public void onRightTopClick(BaseDialog dialog) {
        }
    }

    /**
     * Adds nothing to ContentClickListener.
     */
    public static class ButtonClickListener extends ContentClickListener {
    }
}
