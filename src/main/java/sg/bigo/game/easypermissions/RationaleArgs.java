/*
 * Both rationale fragments store a request's texts, theme, code and permissions in their arguments
 * with toBundle. They turn the arguments back into a PermissionRequest for their click listener
 * with toRequest, and build the alert with buildDialog. The key constants tie the three methods
 * together, so a key change must keep them in step.
 */
package sg.bigo.game.easypermissions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The arguments both rationale dialogs keep, and the alert they build from them.
 */
final class RationaleArgs {
    static final String RATIONALE = "rationale";
    static final String POSITIVE = "positiveButton";
    static final String NEGATIVE = "negativeButton";
    static final String THEME = "theme";
    static final String REQUEST_CODE = "requestCode";
    static final String PERMISSIONS = "permissions";

    static Bundle toBundle(String rationale, String positive, String negative, int theme, int requestCode, String[] perms) {
        Bundle bundle = new Bundle();
        bundle.putString(RATIONALE, rationale);
        bundle.putString(POSITIVE, positive);
        bundle.putString(NEGATIVE, negative);
        bundle.putInt(THEME, theme);
        bundle.putInt(REQUEST_CODE, requestCode);
        bundle.putStringArray(PERMISSIONS, perms);
        return bundle;
    }

    static PermissionRequest toRequest(Bundle args) {
        // The rebuilt request has no host, because a Bundle carries only texts, numbers and the
        // permission array.
        return new PermissionRequest(null, args.getInt(REQUEST_CODE), args.getStringArray(PERMISSIONS),
                args.getString(RATIONALE), args.getString(POSITIVE), args.getString(NEGATIVE), args.getInt(THEME));
    }

    static AlertDialog buildDialog(AlertDialog.Builder builder, Bundle args, DialogInterface.OnClickListener listener) {
        // The alert cannot be cancelled. Both buttons go to the same listener, which receives the
        // pressed button's id to tell them apart.
        return builder.setCancelable(false)
                .setMessage(args.getString(RATIONALE))
                .setPositiveButton(args.getString(POSITIVE), listener)
                .setNegativeButton(args.getString(NEGATIVE), listener)
                .create();
    }
}
