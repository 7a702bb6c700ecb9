/*
 * Runs one page event report off the main thread: it logs the event under the activity's tag and
 * passes it to the SDK's general event reporter.
 */
package sg.bigo.entframework.ui;

import android.util.Log;

import java.util.Map;

import sg.bigo.sdk.blivestat.SdkContextHolder;

/**
 * Sends one of EntBaseActivity's page events from a work thread.
 */
final class ReportEventTask implements Runnable {
    private final EntBaseActivity activity;
    private final String eventId;
    private final Map<String, String> events;

    ReportEventTask(EntBaseActivity activity, String eventId, Map<String, String> events) {
        this.activity = activity;
        this.eventId = eventId;
        // The caller's map is kept, not copied, so any changes made to it before run are what gets
        // sent.
        this.events = events;
    }

    @Override
    public void run() {
        Log.d(activity.tag(), "report event " + eventId);
        SdkContextHolder.getInstance().reportGeneralEvent(eventId, events);
    }
}
