/*
 * Shows a full-screen language picker offering "en" and "in" that cannot be cancelled or closed
 * with back. bindView wires both rows and the confirm button to a LanguageClickListener, then
 * preselects "in", so confirm is usable at once. The listener reads mLanguage and, on confirm,
 * calls notifyLanguageSelect. That method reports the choice and forwards it to the optional
 * callback. Because mLanguage is package-private, the listener can check it before saving. Width
 * is fixed at 305dp, height wraps the content, and the background dim is 0.3.
 */
package sg.bigo.game.settings.guide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.game.stats.GameEventReporter;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.utils.DisplayUtils;

public class LanguageSelectDialog extends BaseDialog {

    /**
     * Null until bindView runs; after that it is always "en" or "in".
     */
    String mLanguage;

    private ImageView mIvEnglishSelected;
    private ImageView mIvIndianSelected;

    protected ConstraintLayout mRootEnglish;
    protected ConstraintLayout mRootIndian;
    protected TextView mTvNextStep;

    /**
     * Optional; notifyLanguageSelect skips it when null.
     */
    private OnLanguageSelectListener onLanguageSelectCallback;
    ButtonTouchListener onButtonClickListener = new LanguageClickListener(this, true);

    public static LanguageSelectDialog newInstance() {
        return new LanguageSelectDialog();
    }

    public void show(@Nullable FragmentManager manager) {
        show(manager, "multi_language");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_language;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected float getDimAmount() {
        return 0.3f;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(getActivity(), 305f);
    }

    @Override
    protected int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public void setOnLanguageSelectCallback(OnLanguageSelectListener listener) {
        onLanguageSelectCallback = listener;
    }

    @Override
    public void bindView(@NonNull View view) {
        setOnKeyListener(this::onKey);

        mIvEnglishSelected = view.findViewById(R.id.iv_func_english);
        mIvIndianSelected = view.findViewById(R.id.iv_func_indian);

        mRootEnglish = view.findViewById(R.id.cl_english);
        mRootIndian = view.findViewById(R.id.cl_indian);

        mTvNextStep = view.findViewById(R.id.tv_sure);

        mRootEnglish.setOnTouchListener(onButtonClickListener);
        mRootIndian.setOnTouchListener(onButtonClickListener);
        mTvNextStep.setOnTouchListener(onButtonClickListener);

        // Preselecting sets mLanguage and enables confirm, so the dialog never opens with nothing
        // chosen.
        selectLanguage("in");
    }

    /**
     * Any value other than "en", including null, selects "in". For example, selectLanguage("fr")
     * ends with mLanguage equal to "in".
     */
    void selectLanguage(String language) {
        if ("en".equals(language)) {
            mLanguage = "en";
            mIvEnglishSelected.setVisibility(View.VISIBLE);
            mIvIndianSelected.setVisibility(View.GONE);
        } else {
            mLanguage = "in";
            mIvIndianSelected.setVisibility(View.VISIBLE);
            mIvEnglishSelected.setVisibility(View.GONE);
        }
        // Both branches set a language, so confirm is always enabled after this call.
        mTvNextStep.setEnabled(true);
    }

    /**
     * Consumes every back key event; any other key returns false and is handled normally.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    void notifyLanguageSelect(String language) {
        // Only the language varies in this report; the other arguments are fixed to "0", "0" and
        // null.
        GameEventReporter.reportLanguageStay("0", "0", language, null);
        if (onLanguageSelectCallback != null) {
            onLanguageSelectCallback.onLanguageSelected(language);
        }
    }

    public interface OnLanguageSelectListener {

        void onLanguageSelected(String language);
    }
}
