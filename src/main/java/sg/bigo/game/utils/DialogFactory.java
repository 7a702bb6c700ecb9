/*
 * Builds a CommonSystemDialog that shows the given message with one positive button labelled from
 * the ok string resource, 290 dp wide and as tall as its content needs.
 */
package sg.bigo.game.utils;

import android.view.ViewGroup;

import sg.bigo.common.ResourceUtils;
import sg.bigo.entframework.R;
import sg.bigo.game.ui.common.CommonSystemDialog;
import sg.bigo.game.utils.screen.DeviceUtils;

public class DialogFactory {

  public static CommonSystemDialog createDialog(String msg) {
    CommonSystemDialog dialog = new CommonSystemDialog.Builder()
        .positive(ResourceUtils.getString(R.string.ok))
        .width(DeviceUtils.dpToPx(290)).height(ViewGroup.LayoutParams.WRAP_CONTENT)
        .content(msg)
        .build();
    return dialog;
  }
}
