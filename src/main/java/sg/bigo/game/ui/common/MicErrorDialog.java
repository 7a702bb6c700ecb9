/*
 * CommonSystemDialog whose setView picks its content from the boolean "fatal" argument. It then
 * sets an OK button, a 290 dp width and wrap-content height before the base setView shows them.
 * With no arguments it dismisses right away.
 */
package sg.bigo.game.ui.common;

import android.os.Bundle;
import android.view.ViewGroup;

import sg.bigo.common.ResourceUtils;
import sg.bigo.entframework.R;
import sg.bigo.game.utils.screen.DeviceUtils;

public class MicErrorDialog extends CommonSystemDialog {

    public static final String FATAL = "fatal";

    public MicErrorDialog() {

    }

    @Override
    public void setView() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
        } else {
            // A missing key reads as false, which gives the non-fatal message.
            boolean fatal = arguments.getBoolean(FATAL);
            if (fatal) {
                setContentStr(ResourceUtils.getString(R.string.error_mic_fatal_true));
            } else {
                setContentStr(ResourceUtils.getString(R.string.error_mic_fatal_false));
            }
            setPositiveStr(ResourceUtils.getString(R.string.ok));
            setWidth(DeviceUtils.dpToPx(290));
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            super.setView();
        }
    }
}
