/*
 * Serves plain platform Activities that are not a FragmentActivity: permission requests and
 * rationale checks go through ActivityCompat, and the rationale dialog is shown with the platform
 * FragmentManager instead of the support one.
 */
package sg.bigo.game.easypermissions.host;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import sg.bigo.game.easypermissions.RationaleDialogFragment;

class FrameworkPermissionHost extends PermissionHost<Activity> {
    public FrameworkPermissionHost(Activity host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton,
        @NonNull String negativeButton, @StyleRes int theme, int requestCode,
        @NonNull String... perms) {
        // The platform manager is used because this host's Activity has no support fragment
        // manager.
        FragmentManager fragmentManager = getHost().getFragmentManager();

        // Check if fragment is already showing
        if (fragmentManager.findFragmentByTag("RationaleDialogFragment") instanceof RationaleDialogFragment) {
            Log.d("ActPermissionHelper", "Found existing fragment, not showing rationale.");
        } else {
            // The tag given here must match the one searched for above, or the duplicate check
            // stops working.
            RationaleDialogFragment.newInstance(positiveButton, negativeButton, rationale, theme,
                requestCode, perms)
                .showAllowingStateLoss(fragmentManager, "RationaleDialogFragment");
        }
    }
}
