/*
 * Sends broadcasts and registers receivers through one context, guarding app-internal traffic with
 * a package-scoped permission. An action counts as internal when it starts with a prefix added
 * through addSafeActions, so prefixes should be added before sending or registering. Receivers are
 * tracked in a shared set: a second registration is logged instead of repeated, and unregistering
 * skips receivers not registered here. Send failures caused by a dead system process are logged;
 * all other failures are rethrown.
 */
package sg.bigo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.DeadSystemException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BroadcastUtils {

    /**
     * Shared by the register and unregister paths; membership is the only record of what this
     * class has registered.
     */
    private static final Set<BroadcastReceiver> registeredReceivers = new CopyOnWriteArraySet<>();
    /**
     * Built once at class load from the package name, so the app context must already be available
     * when this class is first used.
     */
    private static final String safePermission = AppState.getAppContext().getPackageName() + ".permission.PERMISSION_SAFE_BROADCAST";
    private static final Set<String> safeActions = new HashSet<>();

    public static final void addSafeActions(final String... actions) {
        safeActions.addAll(Arrays.asList(actions));
    }

    /**
     * Returns whether the action starts with one of the registered safe action prefixes.
     */
    private static final boolean isSafeAction(final String action) {
        if (!TextUtils.isEmpty(action)) {
            for (String str : safeActions) {
                if (action.startsWith(str)) {
                    return true;
                }
            }
            return false;
        }
        return true;//an empty action is treated as safe
    }

    /**
     * Debug builds check every action and throw if, say, one starts with a safe prefix and another
     * does not; release builds judge by the first action only. A filter with no actions yields
     * false.
     */
    private static final boolean areActionsSafe(final Iterator<String> iterator) {
        boolean ret = false;
        if (AppState.isDebugMode()) {
            int index = 0;
            while (iterator.hasNext()) {//only for debug build
                final String action = iterator.next();
                if (index == 0) {
                    ret = isSafeAction(action);
                } else if (isSafeAction(action) != ret) {
                    throw new IllegalArgumentException("don't register intentFilter mixing system and app internal intent!!!");
                }
                index++;
            }
        } else if (iterator.hasNext()) {
            ret = isSafeAction(iterator.next());
        }
        return ret;
    }

    /**
     * Internal actions are sent with the safe permission, so only receivers holding it get them;
     * other actions go out without a permission.
     */
    public static final void sendBroadcast(final Intent intent) {
        try {
            if (isSafeAction(intent.getAction())) {
                getContext().sendBroadcast(intent, safePermission);
            } else {
                getContext().sendBroadcast(intent);
            }
        } catch (RuntimeException e) {
            // A dead system process shows up as a RuntimeException wrapping DeadSystemException on
            // API 24 and later, or DeadObjectException before that; only that case is swallowed.
            Throwable cause = e.getCause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (cause instanceof DeadSystemException) {
                    Log.e("BroadcastUtils", e.getMessage());
                } else {
                    throw e;
                }
            } else {
                if (cause instanceof DeadObjectException) {
                    Log.e("BroadcastUtils", e.getMessage());
                } else {
                    throw e;
                }
            }
        }
    }

    public static final void sendBroadcastWithPermission(final Intent intent, final String permission) {
        try {
            getContext().sendBroadcast(intent, permission);
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (cause instanceof DeadSystemException) {
                    Log.e("BroadcastUtils", e.getMessage());
                } else {
                    throw e;
                }
            } else {
                if (cause instanceof DeadObjectException) {
                    Log.e("BroadcastUtils", e.getMessage());
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Unwraps an Application to its base context; any other context from AppState is used as is.
     */
    private static final Context getContext() {
        return AppState.getAppContext() instanceof android.app.Application ? ((android.app.Application) AppState.getAppContext()).getBaseContext() : AppState.getAppContext();
    }

    public static final Intent registerReceiver3(final BroadcastReceiver receiver, final IntentFilter intentFilter) {
        return registerReceiver2(receiver, intentFilter, null, null);
    }

    /**
     * Returns null when the receiver is already tracked, otherwise what the context's
     * registerReceiver returns. A null receiver is never added to the set, so it never hits the
     * duplicate check.
     */
    public static Intent registerReceiver2(final BroadcastReceiver receiver, final IntentFilter intentFilter, final String permission, final Handler scheduler) {
        Intent ret = null;
        if (registeredReceivers.contains(receiver) && receiver != null) {
            Log.e("BroadcastUtils", receiver + " has been register");
            if (AppState.isDebugMode()) {
                if (receiver != null) {
                    ToastUtils.showToast(receiver + " has been register");
                }
            }
        } else {
            if (receiver != null) {
                registeredReceivers.add(receiver);
            }
            // For internal actions the safe permission replaces the caller's permission.
            if (areActionsSafe(intentFilter.actionsIterator())) {
                ret = getContext().registerReceiver(receiver, intentFilter, safePermission, scheduler);
            } else {
                ret = getContext().registerReceiver(receiver, intentFilter, permission, scheduler);
            }
        }
        return ret;
    }

    /**
     * Always requires the safe permission without inspecting the filter; an already tracked
     * receiver is ignored silently.
     */
    public static final void registerSafeReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (!registeredReceivers.contains(receiver)) {
            registeredReceivers.add(receiver);
            getContext().registerReceiver(receiver, filter, safePermission, null);
        }
    }

    /**
     * Untracked receivers are only logged, so the context's IllegalArgumentException for unknown
     * receivers never reaches the caller.
     */
    public static final void unregisterReceiver2(final BroadcastReceiver receiver) {
        if (registeredReceivers.contains(receiver)) {
            registeredReceivers.remove(receiver);
            getContext().unregisterReceiver(receiver);
        } else {
            Log.e("BroadcastUtils", receiver + " may has been unregistered");
        }
    }
}
