package sg.bigo.game.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.game.easypermissions.host.PermissionHost;

/**
 * Runtime permissions: checks, requests (with a rationale dialog when the system asks for one)
 * and the split of the system's answer into granted and denied lists for the callbacks.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public interface RationaleCallbacks {

        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    /**
     * Below API 23 every permission was granted at install.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When everything is granted already the host hears onPermissionsGranted at once; otherwise
     * the system is asked, after the rationale where the system wants one shown.
     */
    public static void requestPermissions(@NonNull PermissionRequest request) {
        PermissionHost<?> host = request.host;
        if (hasPermissions(host.getContext(), request.permissions)) {
            int[] grantResults = new int[request.permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(request.requestCode, request.permissions, grantResults, host.getHost());
            return;
        }
        host.showRationale(request.rationale, request.positiveButtonText, request.negativeButtonText,
                request.theme, request.requestCode, true, request.permissions);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * A denied permission the system no longer explains was denied with "don't ask again".
     */
    public static boolean permissionPermanentlyDenied(@NonNull Activity host, @NonNull String perm) {
        return PermissionHost.forActivity(host).canRequestDirectly(perm);
    }

    public static boolean permissionPermanentlyDenied(@NonNull Fragment host, @NonNull String perm) {
        return PermissionHost.forFragment(host).canRequestDirectly(perm);
    }
}
