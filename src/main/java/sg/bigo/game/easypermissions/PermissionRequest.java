/*
 * Builder wraps an activity or fragment as a PermissionHost and takes a request code and
 * permissions. build fills the rationale and button texts from resources and uses theme 0.
 * EasyPermissions.requestPermissions reads the package-private fields directly. RationaleArgs
 * rebuilds a request from dialog arguments with a null host.
 */
package sg.bigo.game.easypermissions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;

import sg.bigo.chickfight.R;
import sg.bigo.game.easypermissions.host.PermissionHost;

/**
 * One permission request: who asks, its request code, the permissions and the rationale dialog's
 * texts.
 */
public final class PermissionRequest {
    final PermissionHost<?> host;
    final int requestCode;
    final String[] permissions;
    final String rationale;
    final String positiveButtonText;
    final String negativeButtonText;
    /**
     * The rationale fragments hand this to AlertDialog.Builder; 0, as build sets it, lets the
     * builder use its default alert theme.
     */
    @StyleRes
    final int theme;

    PermissionRequest(PermissionHost<?> host, int requestCode, String[] permissions, String rationale,
                      String positiveButtonText, String negativeButtonText, int theme) {
        this.host = host;
        this.requestCode = requestCode;
        // Cloned so that later changes to the caller's array do not alter the request.
        this.permissions = permissions.clone();
        this.rationale = rationale;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.theme = theme;
    }

    public static final class Builder {
        private final PermissionHost<?> host;
        private final int requestCode;
        private final String[] permissions;

        public Builder(@NonNull Activity activity, int requestCode, @NonNull String... perms) {
            this.host = PermissionHost.forActivity(activity);
            this.requestCode = requestCode;
            // Kept as given; the copy is made only when build creates the request.
            this.permissions = perms;
        }

        public Builder(@NonNull Fragment fragment, int requestCode, @NonNull String... perms) {
            this.host = PermissionHost.forFragment(fragment);
            this.requestCode = requestCode;
            this.permissions = perms;
        }

        public PermissionRequest build() {
            // Every request from this builder uses rationale_ask and the platform OK and Cancel
            // texts.
            return new PermissionRequest(host, requestCode, permissions,
                    host.getContext().getString(R.string.rationale_ask),
                    host.getContext().getString(android.R.string.ok),
                    host.getContext().getString(android.R.string.cancel), 0);
        }
    }
}
