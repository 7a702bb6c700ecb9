package sg.bigo.entframework.ui;

/**
 * Posted by EntBaseActivity 5 minutes after the process came to the foreground and removed when the
 * last activity stops. If by then no activity is visible, the process is reported as background.
 */
final class CheckForegroundTask implements Runnable {

    @Override
    public void run() {
        if (!EntBaseActivity.isApplicationVisible()) {
            EntBaseActivity.onForeground(false);
        }
    }
}
