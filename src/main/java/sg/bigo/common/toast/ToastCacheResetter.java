/*
 * Marks ToastCompat's notification state unknown when the last activity stops, so it is checked
 * again.
 */
package sg.bigo.common.toast;

final class ToastCacheResetter extends ActivityLifecycleTracker {
    @Override
    protected void onLastStop() {
        ToastCompat.cachedNotificationState = -1;
    }
}
