/*
 * Non-cancelable loading dialog, 95 dp wide and as tall as its content, inflated from
 * dialog_loading with no view binding or presenter work. show(manager) uses the fixed tag
 * "loading".
 */
package sg.bigo.game.ui.common;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;

import sg.bigo.entframework.R;
import sg.bigo.game.utils.screen.DeviceUtils;

public class LoadingDialog extends BaseDialog {


    public void show(@Nullable FragmentManager manager) {
        super.show(manager, "loading");
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // Back presses and outside taps are ignored, so the caller has to dismiss the dialog when
        // loading ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getWidth() {
        return DeviceUtils.dpToPx(95);
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_loading;
    }

    @Override
    public void bindView(@NonNull View rootView) {

    }

    @Override
    public void initPresenter() {

    }

}
