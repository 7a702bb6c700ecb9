/*
 * Routes touches on the invite dialog's accept and ignore views to the dialog's operation
 * listener, passing it the dialog's underlying Dialog. Touches on other views are ignored, and
 * nothing happens when no listener is set.
 */
package sg.bigo.game.invitingfriend.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class InviteDialogClickListener extends ButtonTouchListener {
  final GameInviteDialog dialog;

  InviteDialogClickListener(GameInviteDialog dialog, boolean playSound) {
    super(playSound);
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.game_invite_accept_tv:
        if (dialog.mOnOperaListener != null) {
          dialog.mOnOperaListener.onAccept(dialog.getDialog());
        }
        break;
      case R.id.game_invite_ignore_tv:
        if (dialog.mOnOperaListener != null) {
          dialog.mOnOperaListener.onIgnore(dialog.getDialog());
        }
        break;
      default:
        break;
    }
  }
}
