/*
 * Small non-cancelable dialog, 95 by 95 dp, that shows an optional title and dismisses itself two
 * seconds after it appears. initDialog registers this dialog as the show listener. onDialogShow
 * posts this object as a Runnable on the main thread with that delay, and run dismisses it.
 */
package sg.bigo.game.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.entframework.R;
import sg.bigo.game.utils.screen.DeviceUtils;

public class OperationResultDialog extends BaseDialog implements Runnable {

    private String mTitle;
    /**
     * In milliseconds: 2 * 1000 gives a two-second delay before the dismiss.
     */
    private static final int sDelayDismiss = 2*1000;


    public void show(FragmentManager fm) {
        show(fm, "operation_result");
    }

    @Override
    protected int getWidth() {
        return DeviceUtils.dpToPx(95);
    }

    @Override
    protected int getHeight() {
        return DeviceUtils.dpToPx(95);
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_operation_result;
    }

    @Override
    public void bindView(@NonNull View rootView) {
        TextView textView = rootView.findViewById(R.id.operation_title);
        // The title is applied only if it was set before the views are bound and is non-empty;
        // otherwise the layout's own text stays.
        if (textView != null && !TextUtils.isEmpty(mTitle)){
            textView.setText(mTitle);
        }
    }

    public void setTitle(String title){
        this.mTitle = title;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onDialogShow(DialogInterface dialog) {
        super.onDialogShow(dialog);
        MainThreadUtils.postOnMainThreadDelayed(this, sDelayDismiss);

    }

    @Override
    public void run() {
        dismiss();
    }
}
