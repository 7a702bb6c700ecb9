/*
 * Builder writes straight into the fields of one MDDialog, build() returns that dialog, and
 * showWithActivity adds it to an activity's fragment manager. onCreateDialog applies the cancel
 * flags. onCreateView inflates a single layout and shows or hides each part from those fields:
 * text views and buttons without text are hidden, the list shows only when items were set, and the
 * input only in input mode. Helper listeners get this dialog. The notify methods run the matching
 * callback and then dismiss unless auto-dismiss is off.
 */
package sg.bigo.game.ui.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.log.LevelLogFacade;

/**
 * The app's plain dialog: an alert (title, text, positive and negative buttons), a progress
 * spinner, a list of items or a text input, built through {@link #newBuilder()}.
 */
public class MDDialog extends DialogFragment {

    public interface ButtonCallback {
        void onPositive(MDDialog dialog);

        void onNegative(MDDialog dialog);
    }

    public interface ListCallback {
        void onSelection(MDDialog dialog, View itemView, int position, CharSequence text);
    }

    /**
     * true shows the spinner; setProgressStyle sets it and setAlertStyle clears it.
     */
    boolean mProgress;
    /**
     * 0 means no title, and onCreateView then hides the title view.
     */
    int mTitleRes;
    /**
     * A non-zero content resource takes the place of mContent.
     */
    int mContentRes;
    CharSequence mContent;
    int mPositiveRes;
    int mNegativeRes;
    boolean mCancelable = true;
    boolean mCanceledOnTouchOutside = true;
    boolean mAutoDismiss = true;
    /**
     * Shared by setCallback and inputCallback; whichever runs last sets it.
     */
    ButtonCallback mCallback;
    CharSequence[] mItems;
    ListCallback mItemsCallback;
    boolean mInputMode;
    boolean mInputAllowEmpty;
    int mInputType;
    /**
     * Input length bounds; a max of 0 or less turns off both the counter and the range check.
     */
    int mInputMin;
    int mInputMax;
    /**
     * Counter text colour while the length is out of range.
     */
    int mInputErrorColor;
    /**
     * Assigned in onCreateView whether or not input mode is on, so it is null only before the view
     * is made.
     */
    private EditText mInputEditText;

    /**
     * Each builder wraps a fresh dialog.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    static void log(String msg) {
        LevelLogFacade.debug("MDDialog", msg);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom style gives the window; its content comes from onCreateView.
        Dialog dialog = new Dialog(getActivity(), R.style.MD_Dialog_Custom);
        // The fragment's cancelable flag covers the back press; cancel on outside touch is set on
        // the dialog itself.
        setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_md, container, false);
        TextView title = view.findViewById(R.id.md_title);
        TextView content = view.findViewById(R.id.md_content);
        TextView positive = view.findViewById(R.id.buttonDefaultPositive);
        TextView negative = view.findViewById(R.id.buttonDefaultNegative);
        // Title and buttons show only when a resource id was set, because showText hides a view
        // whose text is null.
        showText(title, mTitleRes != 0 ? getString(mTitleRes) : null);
        // Example: with content resource 0 and mContent "Hi", "Hi" shows; any non-zero resource
        // replaces it.
        showText(content, mContentRes != 0 ? getString(mContentRes) : mContent);
        view.findViewById(R.id.md_progress).setVisibility(mProgress ? View.VISIBLE : View.GONE);
        showText(positive, mPositiveRes != 0 ? getString(mPositiveRes) : null);
        showText(negative, mNegativeRes != 0 ? getString(mNegativeRes) : null);
        // A single listener instance serves both buttons.
        ButtonClickListener buttonListener = new ButtonClickListener(this, true);
        positive.setOnTouchListener(buttonListener);
        negative.setOnTouchListener(buttonListener);

        ListView list = view.findViewById(R.id.md_list);
        // Without items, the list's visibility is left as the layout sets it.
        if (mItems != null) {
            list.setVisibility(View.VISIBLE);
            // Each item is a one-line text row from the platform's simple list layout.
            list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, mItems));
            list.setOnItemClickListener(new ItemClickListener(this));
        }

        mInputEditText = view.findViewById(R.id.md_input);
        TextView counter = view.findViewById(R.id.md_input_counter);
        if (mInputMode) {
            mInputEditText.setVisibility(View.VISIBLE);
            // The counter appears only when a maximum is set.
            counter.setVisibility(mInputMax > 0 ? View.VISIBLE : View.GONE);
            mInputEditText.setInputType(mInputType);
            // The watcher re-checks the range while the user types; the next call draws the
            // starting state for an empty field, length 0.
            mInputEditText.addTextChangedListener(new MinMaxTextWatcher(this, positive, mInputEditText, counter));
            invalidateInputMinMaxIndicator(mInputEditText, positive, counter, 0, false);
            // Posted to the field's queue, so it runs after this view has been returned and
            // attached.
            mInputEditText.post(new ShowKeyboardTask(this, mInputEditText));
        }
        return view;
    }

    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so an unset text hides its view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void showWithActivity(FragmentActivity activity) {
        // commitAllowingStateLoss lets the dialog show even after the activity has saved its
        // state; the add is then missing from that saved state.
        activity.getSupportFragmentManager().beginTransaction().add(this, "MDDialog").commitAllowingStateLoss();
    }

    public EditText getInputEditText() {
        return mInputEditText;
    }

    /**
     * The callback runs first, then the dismiss; with auto-dismiss off the dialog stays open until
     * the caller dismisses it.
     */
    void notifyPositive() {
        if (mCallback != null) {
            mCallback.onPositive(this);
        }
        if (mAutoDismiss) {
            dismissAllowingStateLoss();
        }
    }

    void notifyNegative() {
        if (mCallback != null) {
            mCallback.onNegative(this);
        }
        if (mAutoDismiss) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * In input mode the positive button first hands the text to the callback; notifyPositive
     * follows.
     */
    void notifyInputIfNeed() {
        log("input: " + (mInputMode ? mInputEditText.getText() : null));
    }

    /**
     * position and text belong to the clicked row and are passed on unchanged.
     */
    void notifyItemClick(View view, int position, CharSequence text) {
        if (mItemsCallback != null) {
            mItemsCallback.onSelection(this, view, position, text);
        }
        if (mAutoDismiss) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Shows "length/max" and turns it to the error colour, disabling the positive button, while
     * the length is outside [min, max].
     */
    void invalidateInputMinMaxIndicator(EditText input, TextView positiveButton, TextView counter, int length, boolean emptyDisabled) {
        // With no maximum there is no counter text and no check, and the button's enabled state is
        // left alone.
        if (mInputMax <= 0) {
            return;
        }
        // Example: min 2 and max 10 make length 1 or 11 out of range; lengths 2 through 10 are in
        // range.
        boolean outOfRange = length < mInputMin || length > mInputMax;
        counter.setText(length + "/" + mInputMax);
        // In range, the counter takes the input's own current text colour.
        counter.setTextColor(outOfRange ? mInputErrorColor : input.getCurrentTextColor());
        // With emptyDisabled true, the button's enabled state is left to the caller.
        if (!emptyDisabled) {
            positiveButton.setEnabled(!outOfRange);
        }
    }

    /**
     * Each setter writes into the dialog created with the builder and returns the builder for
     * chaining.
     */
    public static class Builder {
        private final MDDialog dialog = new MDDialog();

        public Builder setProgressStyle() {
            dialog.mProgress = true;
            return this;
        }

        public Builder setAlertStyle() {
            dialog.mProgress = false;
            return this;
        }

        public Builder setTitle(int titleRes) {
            dialog.mTitleRes = titleRes;
            return this;
        }

        public Builder setContentRes(int contentRes) {
            dialog.mContentRes = contentRes;
            return this;
        }

        public Builder setContent(CharSequence content) {
            dialog.mContent = content;
            return this;
        }

        /**
         * content, positiveText, negativeText and cancelable are short forms of the matching set
         * methods.
         */
        public Builder content(CharSequence content) {
            return setContent(content);
        }

        public Builder setPositiveText(int textRes) {
            dialog.mPositiveRes = textRes;
            return this;
        }

        public Builder positiveText(int textRes) {
            return setPositiveText(textRes);
        }

        public Builder setNegativeText(int textRes) {
            dialog.mNegativeRes = textRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            return setNegativeText(textRes);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.mCancelable = cancelable;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            dialog.mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setCallback(ButtonCallback callback) {
            dialog.mCallback = callback;
            return this;
        }

        public Builder items(CharSequence[] items) {
            dialog.mItems = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            dialog.mItemsCallback = callback;
            return this;
        }

        public Builder inputMode() {
            dialog.mInputMode = true;
            return this;
        }

        public Builder inputType(int inputType) {
            dialog.mInputType = inputType;
            return this;
        }

        /**
         * min and max bound the input length; errorColor is a colour value for the counter text.
         */
        public Builder inputRange(int min, int max, int errorColor) {
            dialog.mInputMin = min;
            dialog.mInputMax = max;
            dialog.mInputErrorColor = errorColor;
            return this;
        }

        /**
         * The input dialog's buttons go to this callback, which reads getInputEditText().
         */
        public Builder inputCallback(ButtonCallback callback) {
            dialog.mCallback = callback;
            // Auto-dismiss is turned off so the dialog stays open while the callback reads the
            // input; a later setAutoDismiss(true) turns it back on.
            dialog.mAutoDismiss = false;
            return this;
        }

        /**
         * Returns the builder's single dialog without copying it, so a setter called afterwards
         * still changes it.
         */
        public MDDialog build() {
            return dialog;
        }
    }
}
