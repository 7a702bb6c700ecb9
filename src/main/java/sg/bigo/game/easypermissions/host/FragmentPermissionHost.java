/*
 * Adapts a support Fragment to the permission host API: requests and rationale checks go through
 * the fragment itself, so results return to that fragment, and rationale dialogs go into its child
 * fragment manager.
 */
package sg.bigo.game.easypermissions.host;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class FragmentPermissionHost extends SupportPermissionHost<Fragment> {

  public FragmentPermissionHost(@NonNull Fragment host) {
    super(host);
  }

  @Override public FragmentManager getFragmentManager() {
    return getHost().getChildFragmentManager();
  }

  @Override public void directRequestPermissions(int requestCode, @NonNull String... permissions) {
    getHost().requestPermissions(permissions, requestCode);
  }

  @Override public boolean shouldShowRationale(@NonNull String perm) {
    return getHost().shouldShowRequestPermissionRationale(perm);
  }

  /**
   * Returns the fragment's activity, which is null while the fragment is not attached.
   */
  @Override public Context getContext() {
    return getHost().getActivity();
  }
}
