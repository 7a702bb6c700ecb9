/*
 * Wraps an Activity or a Fragment behind one permission API. The static factories pick a concrete
 * host by API level and host type, and showRationale chooses between showing a rationale dialog
 * and requesting directly, based on the subclass's shouldShowRationale. Subclasses supply the
 * platform calls and the context.
 */
package sg.bigo.game.easypermissions.host;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class PermissionHost<T> {

    private T host;

    @NonNull
    public static PermissionHost<? extends Activity> forActivity(Activity activity) {
        // Below API 23 every activity gets a PreM23PermissionHost whatever its type; from 23 up a
        // FragmentActivity gets the support-library host and any other Activity the platform one.
        if (Build.VERSION.SDK_INT < 23) {
            return new PreM23PermissionHost<>(activity);
        } else {
            if (activity instanceof FragmentActivity) {
                return new ActivityPermissionHost((FragmentActivity) activity);
            } else {
                return new FrameworkPermissionHost(activity);
            }
        }
    }

    @NonNull
    public static PermissionHost<Fragment> forFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < 23) {
            return new PreM23PermissionHost<>(fragment);
        } else {
            return new FragmentPermissionHost(fragment);
        }
    }

    public PermissionHost(@NonNull T host) {
        this.host = host;
    }

    /**
     * Returns true at the first permission that needs a rationale; an empty array yields false.
     */
    private boolean anyShouldShowRationale(@NonNull String... perms) {
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    public abstract void directRequestPermissions(int requestCode, @NonNull String... perms);

    public abstract boolean shouldShowRationale(@NonNull String perm);

    public void showRationale(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
        @StyleRes int theme, int requestCode, boolean checkShowRationale,
        @NonNull String... perms) {
        // A dialog is shown only when checking is requested and at least one permission needs a
        // rationale; an empty perms array or checkShowRationale false always leads to
        // directRequestPermissions.
        if (checkShowRationale && anyShouldShowRationale(perms)) {
            showRationaleDialog(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            directRequestPermissions(requestCode, perms);
        }
    }

    public abstract void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton,
        @NonNull String negativeButton, @StyleRes int theme, int requestCode,
        @NonNull String... perms);

    public abstract Context getContext();

    /**
     * A permission counts as directly requestable exactly when the subclass reports that no
     * rationale is needed.
     */
    public boolean canRequestDirectly(@NonNull String perm) {
        return !shouldShowRationale(perm);
    }

    @NonNull public T getHost() {
        return host;
    }
}
