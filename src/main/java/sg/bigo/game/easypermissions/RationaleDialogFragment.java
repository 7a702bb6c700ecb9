/*
 * newInstance packs the texts, theme, code and permissions into the fragment's arguments. onAttach
 * picks up callbacks from the hosting activity. onCreateDialog builds a non-cancelable alert from
 * those arguments, with a RationaleClickListener wired to the callbacks. Unlike the compat class,
 * newInstance takes the positive and negative texts before the rationale.
 */
package sg.bigo.game.easypermissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * The rationale for a plain (framework) Activity host; see RationaleDialogFragmentCompat.
 */
public class RationaleDialogFragment extends DialogFragment {

    /**
     * These stay null when the activity does not implement the interface and are passed on as they
     * are.
     */
    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private EasyPermissions.RationaleCallbacks rationaleCallbacks;

    public static RationaleDialogFragment newInstance(@NonNull String positiveButton, @NonNull String negativeButton,
                                                      @NonNull String rationale, int theme, int requestCode,
                                                      @NonNull String... perms) {
        RationaleDialogFragment dialog = new RationaleDialogFragment();
        dialog.setArguments(RationaleArgs.toBundle(rationale, positiveButton, negativeButton, theme, requestCode, perms));
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the attaching context is checked here; a parent fragment is never considered.
        if (context instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) context;
        }
        if (context instanceof EasyPermissions.RationaleCallbacks) {
            rationaleCallbacks = (EasyPermissions.RationaleCallbacks) context;
        }
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // isStateSaved exists only from API 26 (O). Below that the dialog is always shown; from O
        // on, it is skipped once state is saved, which avoids the exception show would throw after
        // onSaveInstanceState.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isStateSaved()) {
            show(manager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before the dialog is built, so neither back nor an outside tap can close it without
        // a button.
        setCancelable(false);
        Bundle args = getArguments();
        RationaleClickListener listener = new RationaleClickListener(this, RationaleArgs.toRequest(args),
                permissionCallbacks, rationaleCallbacks);
        return RationaleArgs.buildDialog(new AlertDialog.Builder(getActivity(), args.getInt(RationaleArgs.THEME)), args, listener);
    }
}
