/*
 * Configurable modal dialog built on BaseDialog. Callers fill in the title, content, edit text,
 * button labels, an image and the dim amount through setters or the Builder before the dialog is
 * shown. bindView looks up the views of dialog_common_system, attaches one shared
 * DialogButtonTouchListener to the three buttons and attaches a DialogEditWatcher to the edit
 * field. setView then makes visible only the views whose string is non-empty or whose image id is
 * non-zero. Button presses reach mOnButtonClickListener through the touch listener, which
 * dismisses the dialog afterwards. Back presses and outside taps never close it.
 */
package sg.bigo.game.ui.common;

import android.app.Dialog;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.core.mvp.presenter.IBasePresenter;
import sg.bigo.entframework.R;

public class CommonSystemDialog<T extends IBasePresenter> extends BaseDialog<T> {

    protected String mTitleStr;
    private static final int NAME_MAX_LENGTH = 15;
    protected String mContentStr;
    protected String mEditStr;
    protected String mPositiveStr;
    protected String mNegativeStr;
    protected String mCancelStr;
    /**
     * Zero means no image, and setView then skips the image view.
     */
    @DrawableRes
    protected int mInsertImgRes;

    /**
     * Default of 0.7, returned by getDimAmount; the Builder uses the same default.
     */
    protected float mDimAmount = 0.7f;
    /**
     * Read only in bindView, so it must be set before the views are bound to take effect; it is
     * passed to the button listener as its sound flag.
     */
    protected boolean isSdkPlayVoice;

    protected TextView mTitleTv;
    protected TextView mContentTv;
    protected TextView mPositiveBtn;
    protected TextView mNegativeBtn;
    protected EditText mEditTv;
    protected TextView mCancelBtn;
    protected ImageView mInsertImg;

    /**
     * Package-private so that DialogButtonTouchListener and the Builder can read and set it
     * directly; when it is null, button presses just dismiss.
     */
    OnButtonClickListener mOnButtonClickListener;

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // With both turned off, the dialog closes only through its buttons or a direct dismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Built when the field is initialised and given this dialog, so the watcher can reach mEditTv
     * once bindView assigns it.
     */
    private TextWatcher mEditTextWatcher = new DialogEditWatcher(this);

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_system;
    }

    @Override
    public void bindView(@NonNull View rootView) {
        // One instance serves all three buttons with press scaling on; its onClick tells them
        // apart by view id.
        DialogButtonTouchListener buttonListener = new DialogButtonTouchListener(this, true, isSdkPlayVoice);
        mTitleTv = rootView.findViewById(R.id.dialog_common_system_title);
        mContentTv = rootView.findViewById(R.id.dialog_common_system_content);
        mEditTv = rootView.findViewById(R.id.dialog_common_system_edit);
        // Attached before setView fills in mEditStr, so that initial text also passes through the
        // watcher's length check.
        mEditTv.addTextChangedListener(mEditTextWatcher);
        mPositiveBtn = rootView.findViewById(R.id.dialog_common_system_positive_btn);
        mPositiveBtn.setOnTouchListener(buttonListener);
        mNegativeBtn = rootView.findViewById(R.id.dialog_common_system_negative_btn);
        mNegativeBtn.setOnTouchListener(buttonListener);
        mCancelBtn = rootView.findViewById(R.id.dialog_common_system_cancel_btn);
        mCancelBtn.setOnTouchListener(buttonListener);
        mInsertImg = rootView.findViewById(R.id.dialog_common_system_insert_image);
    }

    @Override
    public void setView() {
        // Views are only made visible here, never hidden, so any view whose value is empty keeps
        // the visibility set in the layout.
        if (!TextUtils.isEmpty(mTitleStr)) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTitleStr);
        }
        if (!TextUtils.isEmpty(mContentStr)) {
            mContentTv.setVisibility(View.VISIBLE);
            mContentTv.setText(mContentStr);
            // Content shown without a title gets a transparent background and zero top and bottom
            // padding, while its side padding is kept.
            if (TextUtils.isEmpty(mTitleStr)) {
                mContentTv.setBackgroundResource(R.drawable.md_transparent);
                mContentTv.setPadding(
                        mContentTv.getPaddingLeft(), 0, mContentTv.getPaddingRight(), 0);
            }
        }
        if (!TextUtils.isEmpty(mEditStr)) {
            mEditTv.setVisibility(View.VISIBLE);
            mEditTv.setText(mEditStr);
        }
        if (!TextUtils.isEmpty(mPositiveStr)) {
            mPositiveBtn.setVisibility(View.VISIBLE);
            mPositiveBtn.setText(mPositiveStr);
        }
        if (!TextUtils.isEmpty(mNegativeStr)) {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(mNegativeStr);
        }
        if (!TextUtils.isEmpty(mCancelStr)) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setText(mCancelStr);
        }
        if (mInsertImgRes != 0){
            mInsertImg.setVisibility(View.VISIBLE);
            mInsertImg.setImageResource(mInsertImgRes);
        }
    }

    @Override
    public void initPresenter() {}

    @Override
    protected float getDimAmount() {
        return mDimAmount;
    }

    /**
     * Returns this for chaining; the raw return type drops the presenter type parameter.
     */
    public CommonSystemDialog setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
        return this;
    }


    public CommonSystemDialog() {
    }

    public void setTitleStr(String title) {
        mTitleStr = title;
    }

    public void setContentStr(String content) {
        mContentStr = content;
    }

    public void setEditStr(String editStr) {
        mEditStr = editStr;
    }

    public void setPositiveStr(String mPositiveStr) {
        this.mPositiveStr = mPositiveStr;
    }

    public void setNegativeStr(String mNegativeStr) {
        this.mNegativeStr = mNegativeStr;
    }

    public void setCancelStr(String mCancelStr) {
        this.mCancelStr = mCancelStr;
    }

    public void setInsertImgRes(@DrawableRes int insertImgRes){
        this.mInsertImgRes = insertImgRes;
    }

    public void setDimAmount(float dimAmount) {
        this.mDimAmount = dimAmount;
    }

    public void setSdkPlayVoice(boolean play) {
        this.isSdkPlayVoice = play;
    }

    /**
     * Returns the field's text trimmed; valid only after bindView has assigned mEditTv.
     */
    public String getEditText() {
        return mEditTv.getText().toString().trim();
    }

    /**
     * True only when an initial edit text was set and the trimmed field text differs from it. For
     * an initial "Tom", typing "Tom " gives false and typing "Tim" gives true.
     */
    public boolean getIsEditStr() {
        return !TextUtils.isEmpty(mEditStr) && !mEditStr.equals(getEditText());
    }

    /**
     * Both callbacks default to no-ops, so a subclass overrides only the ones it needs; the class
     * is abstract and must be subclassed even though it has no abstract methods.
     */
    public static abstract class OnButtonClickListener {

        public void onPositive(@NonNull CommonSystemDialog dialog) {}

        public void onNegative(@NonNull CommonSystemDialog dialog) {}
    }

    /**
     * Has setters only for content, positive text, width and height. Title, negative text, image,
     * sound and back interception keep their defaults of null, zero or false, and the dim amount
     * stays at 0.7.
     */
    public static class Builder {

        String titleStr;
        String contentStr;
        String positiveStr;
        String negativeStr;
        @DrawableRes
        int insertImgRes;
        float dimAmount = 0.7f;
        int width;
        int height;
        boolean sdkPlayVoice;
        OnButtonClickListener onButtonClickListener;
        private boolean interceptBack;

         public Builder content(String content){
            this.contentStr = content;
            return this;
        }

        public Builder positive(String positive){
            this.positiveStr = positive;
            return this;
        }

        public Builder width(int width){
            this.width = width;
            return this;
        }

        public Builder height(int height){
            this.height = height;
            return this;
        }

        /**
         * Each call returns a new dialog; width and height are passed on even when left at zero.
         */
        public CommonSystemDialog build(){
            CommonSystemDialog dialog = new CommonSystemDialog();
            dialog.setTitleStr(titleStr);
            dialog.setContentStr(contentStr);
            dialog.setPositiveStr(positiveStr);
            dialog.setNegativeStr(negativeStr);
            dialog.setInsertImgRes(insertImgRes);
            dialog.setWidth(width);
            dialog.setHeight(height);
            dialog.setDimAmount(dimAmount);
            dialog.setSdkPlayVoice(sdkPlayVoice);
            dialog.setInterceptBack(interceptBack);
            // Copies the listener only if one was set; otherwise the dialog's field stays null.
            if (onButtonClickListener != null){
                dialog.mOnButtonClickListener = onButtonClickListener;
            }
            return dialog;
        }

    }

}
