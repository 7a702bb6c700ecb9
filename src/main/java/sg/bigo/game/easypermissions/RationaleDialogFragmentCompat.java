/*
 * newInstance stores the rationale, buttons, theme, code and permissions in the arguments, taking
 * the rationale first. onAttach looks up callbacks, preferring a parent fragment over the
 * activity. onCreateDialog rebuilds the request from the arguments and builds a non-cancelable
 * alert through RationaleArgs. The fragment comes from the support library, but the dialog it
 * returns is a framework AlertDialog.
 */
package sg.bigo.game.easypermissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * The rationale shown before a support host asks the system for permissions; its buttons go to
 * RationaleClickListener.
 */
public class RationaleDialogFragmentCompat extends DialogFragment {

    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private EasyPermissions.RationaleCallbacks rationaleCallbacks;

    public static RationaleDialogFragmentCompat newInstance(@NonNull String rationale, @NonNull String positiveButton,
                                                            @NonNull String negativeButton, int theme, int requestCode,
                                                            @NonNull String... perms) {
        RationaleDialogFragmentCompat dialog = new RationaleDialogFragmentCompat();
        dialog.setArguments(RationaleArgs.toBundle(rationale, positiveButton, negativeButton, theme, requestCode, perms));
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes precedence: when one exists, the activity is not checked even if
        // it implements the callbacks.
        Object host = getParentFragment() != null ? getParentFragment() : context;
        if (host instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) host;
        }
        if (host instanceof EasyPermissions.RationaleCallbacks) {
            rationaleCallbacks = (EasyPermissions.RationaleCallbacks) host;
        }
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Needs no API-level check, unlike the framework variant. Once state is saved, the show is
        // skipped without any signal to the caller.
        if (!manager.isStateSaved()) {
            show(manager, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before the dialog is built, so the user must pick one of the two buttons.
        setCancelable(false);
        Bundle args = getArguments();
        RationaleClickListener listener = new RationaleClickListener(this, RationaleArgs.toRequest(args),
                permissionCallbacks, rationaleCallbacks);
        // The theme is read back as an int; 0 leaves the builder on its default alert theme.
        return RationaleArgs.buildDialog(new AlertDialog.Builder(getActivity(), args.getInt(RationaleArgs.THEME)), args, listener);
    }
}
