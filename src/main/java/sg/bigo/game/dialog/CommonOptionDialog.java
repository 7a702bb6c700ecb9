/*
 * Presents a dialog with a title, two option buttons and a cancel icon, configured through a
 * Builder. Builder.show creates the dialog, hands it the builder and shows it. When the view is
 * bound, initData copies the title and the first two option strings and installs the callback.
 * Taps go to an OptionButtonTouchListener, which reports index 0 or 1 to mSelectCallback and then
 * dismisses the dialog.
 */
package sg.bigo.game.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.DisplayUtils;

public class CommonOptionDialog extends BaseDialog {

    private TextView mTvTitle;
    private TextView mTvFirst;
    private TextView mTvSecond;
    private CommonOptionDialog.Builder mBuilder;
    /**
     * Handles all three touch targets; it reads mSelectCallback from this dialog when an option is
     * tapped.
     */
    private ButtonTouchListener buttonTouchListener = new OptionButtonTouchListener(this, true);
    /**
     * Package-private for OptionButtonTouchListener; it stays null unless initData found at least
     * two option ids.
     */
    SelectCallback mSelectCallback;

    public static CommonOptionDialog.Builder builder() {
        return new CommonOptionDialog.Builder();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_option;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host activity's window translucent under the status bar.
        StatusBarHelper.makeTranslucent(getActivity().getWindow());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
    }

    @Override
    public void bindView(@NonNull View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvFirst = (TextView) view.findViewById(R.id.tv_first);
        mTvSecond = (TextView) view.findViewById(R.id.tv_second);
        view.findViewById(R.id.iv_cancel).setOnTouchListener(buttonTouchListener);
        mTvFirst.setOnTouchListener(buttonTouchListener);
        mTvSecond.setOnTouchListener(buttonTouchListener);
        initData();
    }

    private void initData() {
        // mBuilder is set only by Builder.show; a dialog shown any other way keeps the layout's
        // own texts and has no callback.
        if (mBuilder != null) {
            // An unset title id of 0 leaves the layout's title text in place.
            if (mBuilder.titleId > 0) {
                mTvTitle.setText(mBuilder.titleId);
            }
            // With fewer than two ids, for example setOptions(a), neither the option texts nor the
            // callback are installed, so a tap only dismisses; ids after the second are ignored.
            if (mBuilder.optionIds != null && mBuilder.optionIds.length >= 2) {
                mTvFirst.setText(mBuilder.optionIds[0]);
                mTvSecond.setText(mBuilder.optionIds[1]);
                mSelectCallback = mBuilder.callback;
            }
        }
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        // A fixed 305 dp width converted to pixels, with the height wrapping the content.
        return DisplayUtils.dpToPx(getActivity(), 305F);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public interface SelectCallback {
        void onOptionSelected(int index);
    }

    public static class Builder {
        private int titleId;
        private int[] optionIds;
        private SelectCallback callback;

        private Builder() {

        }

        public CommonOptionDialog.Builder setTitle(@StringRes int titleId) {
            this.titleId = titleId;
            return this;
        }

        public CommonOptionDialog.Builder setCallback(SelectCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Keeps the varargs array as given; initData reads only indexes 0 and 1.
         */
        public CommonOptionDialog.Builder setOptions(@StringRes int... optionIds) {
            this.optionIds = optionIds;
            return this;
        }

        /**
         * Creates a new dialog on every call, so one Builder can show several dialogs that share
         * its settings.
         */
        public CommonOptionDialog show(FragmentManager fm, String tag) {
            CommonOptionDialog dialog = new CommonOptionDialog();
            dialog.mBuilder = this;
            dialog.show(fm, tag);
            return dialog;
        }
    }
}
