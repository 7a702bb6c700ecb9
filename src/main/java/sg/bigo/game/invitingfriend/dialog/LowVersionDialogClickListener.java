/*
 * Handles a tap on the low-version dialog's root view. With no network it shows a network-error
 * dialog and leaves the low-version dialog open; otherwise it opens the Play Store listing for
 * this app's package and dismisses the dialog.
 */
package sg.bigo.game.invitingfriend.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.NetworkErrorDialog;
import sg.bigo.game.utils.MarketUtils;

class LowVersionDialogClickListener extends ButtonTouchListener {
  final AppLowVersionDialog dialog;

  LowVersionDialogClickListener(AppLowVersionDialog dialog, boolean playSound) {
    super(playSound);
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.root_view:
        if (!NetworkUtils.isNetworkConnected()) {
          new NetworkErrorDialog().show(dialog.getFragmentManager(), "network_error");
        } else {
          MarketUtils.openGooglePlayMarket(dialog.getActivity(), AppUtils.getPackageName());
          // The dialog is dismissed only on the connected path, so after an offline tap the user
          // can tap again once the network is back.
          dialog.dismiss();
        }
        break;
      default:
        break;
    }
  }
}
