/*
 * Shares the rationale dialog logic of support-library hosts: subclasses supply the
 * FragmentManager, and a RationaleDialogFragmentCompat is added under a fixed tag unless one is
 * already there.
 */
package sg.bigo.game.easypermissions.host;

import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import sg.bigo.game.easypermissions.RationaleDialogFragmentCompat;

public abstract class SupportPermissionHost<T> extends PermissionHost<T> {
  public SupportPermissionHost(@NonNull T host) {
    super(host);
  }

  @Override public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton,
                                            @NonNull String negativeButton, @StyleRes int theme, int requestCode,
                                            @NonNull String... perms) {
    FragmentManager fragmentManager = getFragmentManager();

    // Check if fragment is already showing
    if (fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat") instanceof RationaleDialogFragmentCompat) {
      Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
    } else {
      RationaleDialogFragmentCompat
          .newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
          .showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
    }
  }

  /**
   * Subclasses return the manager the dialog goes into: the activity's support manager or a
   * fragment's child manager.
   */
  public abstract FragmentManager getFragmentManager();
}
