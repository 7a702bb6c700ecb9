/*
 * Routes permission calls for a support FragmentActivity straight to ActivityCompat, and passes
 * the activity's support fragment manager to the rationale dialog logic in SupportPermissionHost.
 */
package sg.bigo.game.easypermissions.host;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

class ActivityPermissionHost extends SupportPermissionHost<FragmentActivity> {
  public ActivityPermissionHost(FragmentActivity host) {
    super(host);
  }

  /**
   * Rationale dialogs for this host go into the activity's own support fragment manager.
   */
  @Override public FragmentManager getFragmentManager() {
    return getHost().getSupportFragmentManager();
  }

  @Override public void directRequestPermissions(int requestCode, @NonNull String... perms) {
    ActivityCompat.requestPermissions(getHost(), perms, requestCode);
  }

  @Override public boolean shouldShowRationale(@NonNull String perm) {
    return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
  }

  /**
   * The activity serves as its own context.
   */
  @Override public Context getContext() {
    return getHost();
  }
}
