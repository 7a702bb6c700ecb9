/*
 * Handles the buttons of a permission rationale dialog. The constructor picks the host that will
 * ask the system for permissions. On the positive button, onClick reports acceptance and asks the
 * system directly through PermissionHost. On any other button, it reports refusal to the rationale
 * callbacks and then to the permission callbacks, passing the whole permission list.
 */
package sg.bigo.game.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import java.util.Arrays;

import sg.bigo.game.easypermissions.host.PermissionHost;

/**
 * 响应用户在权限说明对话框中所做选择的监听类
 */
class RationaleClickListener implements DialogInterface.OnClickListener {

    /**
     * This is the dialog's parent fragment or activity. onClick needs it to be a support Fragment
     * or an Activity, so a dialog whose getActivity returns null leaves it null and makes onClick
     * throw.
     */
    private Object host;
    private PermissionRequest request;
    private EasyPermissions.PermissionCallbacks callbacks;
    private EasyPermissions.RationaleCallbacks rationaleCallbacks;

    RationaleClickListener(RationaleDialogFragmentCompat dialog, PermissionRequest request,
                           EasyPermissions.PermissionCallbacks activityCallbacks, EasyPermissions.RationaleCallbacks dialogCallbacks) {
        // A dialog shown inside a fragment uses that fragment as host; otherwise its activity is
        // used.
        this.host = dialog.getParentFragment() != null ? dialog.getParentFragment() : dialog.getActivity();
        this.request = request;
        this.callbacks = activityCallbacks;
        this.rationaleCallbacks = dialogCallbacks;
    }

    RationaleClickListener(RationaleDialogFragment dialog, PermissionRequest request,
                           EasyPermissions.PermissionCallbacks activityCallbacks, EasyPermissions.RationaleCallbacks dialogCallbacks) {
        this.host = dialog.getActivity();
        this.request = request;
        this.callbacks = activityCallbacks;
        this.rationaleCallbacks = dialogCallbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int requestCode = request.requestCode;
        // Only the positive button requests permissions; negative, neutral or any other value
        // takes the denial branch.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String[] permissions = request.permissions;
            if (rationaleCallbacks != null) {
                rationaleCallbacks.onRationaleAccepted(requestCode);
            }

            // 由用户允许 向系统请求 指定的权限
            if (host instanceof Fragment) {
                //当用户允许 向系统请求权限的时候，直接调用系统级请求权限接口
                PermissionHost.forFragment((Fragment) host).directRequestPermissions(requestCode, permissions);
            } else if (host instanceof Activity) {
                //当用户允许 向系统请求权限的时候，直接调用系统级请求权限接口
                PermissionHost.forActivity((Activity) host).directRequestPermissions(requestCode, permissions);
            } else {
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }
        } else {
            if (rationaleCallbacks != null) {
                rationaleCallbacks.onRationaleDenied(requestCode);
            }
            // Denial goes to the rationale callbacks first, then is reported as a denial of every
            // requested permission under the same request code.
            notifyPermissionsDenied();
        }
    }

    private void notifyPermissionsDenied() {
        if (callbacks != null) {
            callbacks.onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
        }
    }
}
