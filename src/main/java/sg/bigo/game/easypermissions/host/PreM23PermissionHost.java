/*
 * Stands in for hosts below API 23: it never reports a rationale and throws if asked to request
 * permissions or show a rationale dialog.
 */
package sg.bigo.game.easypermissions.host;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;

class PreM23PermissionHost<T> extends PermissionHost<T> {
  public PreM23PermissionHost(@NonNull T host) {
    super(host);
  }

  @Override public void directRequestPermissions(int requestCode, @NonNull String... perms) {
    throw new IllegalStateException("Should never be requesting permissions on API < 23!");
  }

  /**
   * Because this is always false, canRequestDirectly always returns true, and showRationale on
   * this host always reaches directRequestPermissions and throws.
   */
  @Override public boolean shouldShowRationale(@NonNull String perm) {
    return false;
  }

  @Override
  public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton,
                                  @NonNull String negativeButton, @StyleRes int theme, int requestCode,
                                  @NonNull String... perms) {
    throw new IllegalStateException("Should never be requesting permissions on API < 23!");
  }

  @Override public Context getContext() {
    Context context;
    // Covers both host kinds the factories pass in: an Activity is its own context and a support
    // Fragment supplies its own; any other host throws.
    if (getHost() instanceof Activity) {
      context = (Context) getHost();
    } else if (getHost() instanceof Fragment) {
      context = ((Fragment) getHost()).getContext();
    } else {
      throw new IllegalStateException("Unknown host: " + getHost());
    }

    return context;
  }
}
