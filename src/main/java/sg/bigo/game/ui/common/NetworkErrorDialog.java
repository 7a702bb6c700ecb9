/*
 * Fixed CommonSystemDialog with a connection-error title, a network tip and an OK button, 290 dp
 * wide and wrap-content high. The texts are set just before the base setView makes them visible.
 */
package sg.bigo.game.ui.common;

import android.view.WindowManager;

import sg.bigo.entframework.R;
import sg.bigo.game.utils.screen.DeviceUtils;

public class NetworkErrorDialog extends CommonSystemDialog {

    @Override
    protected int getWidth() {
        return DeviceUtils.dpToPx(290);
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setView() {
        setTitleStr(getString(R.string.connect_error));
        setContentStr(getString(R.string.check_network_tips));
        setPositiveStr(getString(R.string.ok));
        super.setView();
    }
}
