/*
 * Collects HTTP statistics events for two send paths, both run on the ThreadUtils handler. Events
 * passed to enqueue wait in an in-memory list, and PostQueueTask posts them together 30 seconds
 * after the last enqueue. Separately, topic-keyed JSON arrays are kept in the "app_http_statistic"
 * preferences under "data", and CommonPostTask moves batches of them into "data_backup" while they
 * are sent. The backup is cleared topic by topic on success, or merged back into "data" on failure
 * and at creation.
 */
package sg.bigo.game.stats;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppState;
import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.stat.http.event.HttpStatEvent;
import sg.bigo.sdk.network.stat.http.event.IHttpEventSender;
import sg.bigo.svcapi.util.ThreadUtils;

public class LoginHttpEventSender implements IHttpEventSender {
    static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");
    /**
     * Each enqueue restarts this delay, so a steady stream of events keeps putting off the send.
     */
    private static final long BATCH_DELAY_MS = TimeUnit.SECONDS.toMillis(30);
    private static final java.lang.Object LOCK = new java.lang.Object();
    /**
     * Being volatile, together with the second check inside LOCK, lets getInstance build the
     * sender only once across threads.
     */
    private static volatile LoginHttpEventSender instance;
    Context context;
    int appVersion;
    /**
     * Guarded by its own monitor in enqueue and in PostQueueTask, which copies and clears the list
     * in one step.
     */
    ArrayList<HttpStatEvent> pendingEvents = new ArrayList();
    private Runnable sendRunnable = new PostQueueTask(this);
    /**
     * Package-visible so that CommonPostCallback can remove and repost this same runnable after a
     * topic is sent.
     */
    Runnable commonPostRunnable = new CommonPostTask(this);

    private LoginHttpEventSender(Context context) {
        this.context = context;
        this.appVersion = SessionConfig.getVersionCode(this.context);
        // Any backup already in preferences when the sender is created is folded back into "data"
        // before new batches are taken.
        ThreadUtils.getHandler().post(new MergeBackupTask(this));
    }

    public static LoginHttpEventSender getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LoginHttpEventSender(AppState.getAppContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void enqueue(HttpStatEvent statEvent) {
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(statEvent);
        }
        // Removing before posting keeps at most one pending send; for example, events at 0 s and
        // 20 s go out together at 50 s.
        ThreadUtils.getHandler().removeCallbacks(this.sendRunnable);
        ThreadUtils.getHandler().postDelayed(this.sendRunnable, BATCH_DELAY_MS);
        LevelLogFacade.info("LoginProtoHttpEventSender", "put in queue, size:" + this.pendingEvents.size());
    }

    /**
     * Parses the stored array of {topic, body} objects into a map. Entries with an empty topic or
     * body are skipped, and a later duplicate topic replaces an earlier one. A parse error stops
     * reading and keeps what was read so far, and a missing key yields an empty map.
     */
    private Map<String, JSONArray> loadDataFromPrefs(String key) {
        String value = this.context.getSharedPreferences("app_http_statistic", Context.MODE_PRIVATE).getString(key, "");
        LevelLogFacade.verbose("LoginProtoHttpEventSender", "getDataFromPrefs key(" + key + ") ->" + value);
        Map<String, JSONArray> map = new HashMap();
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray outArray = new JSONArray(value);
                int i = 0;
                while (true) {
                    int size = outArray.length();
                    if (i < size) {
                        JSONObject data = outArray.getJSONObject(i);
                        String topic = data.getString("topic");
                        String body = data.getString("body");
                        if (!(TextUtils.isEmpty(topic) || TextUtils.isEmpty(body))) {
                            map.put(topic, new JSONArray(body));
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return map;
    }

    private void saveDataToPrefs(String key, Map<String, JSONArray> dataMap) {
        if (TextUtils.isEmpty(key)) {
            LevelLogFacade.warn("LoginProtoHttpEventSender", "saveDataToPrefs key is empty");
        } else if (dataMap == null || dataMap.isEmpty()) {
            LevelLogFacade.warn("LoginProtoHttpEventSender", "saveDataToPrefs key=" + key + ", dataMap is empty");
            removeDataFromPrefs(key);
        } else {
            // The stored form is an array of {"topic": name, "body": events array}, the shape that
            // loadDataFromPrefs reads back.
            JSONArray bodyArray = new JSONArray();
            for (Entry<String, JSONArray> entry : dataMap.entrySet()) {
                JSONObject data = new JSONObject();
                try {
                    data.putOpt("topic", entry.getKey());
                    data.putOpt("body", entry.getValue());
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                bodyArray.put(data);
            }
            String value = bodyArray.toString();
            LevelLogFacade.verbose("LoginProtoHttpEventSender", "saveDataToPrefs key(" + key + ") ->" + value);
            this.context.getSharedPreferences("app_http_statistic", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    final void removeDataFromPrefs(String key) {
        this.context.getSharedPreferences("app_http_statistic", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    // Drops one sent topic from the backup; the backup key goes with the last one.
    final synchronized void removeBackupTopic(String topic) {
        // Synchronized so that callbacks finishing together each read, edit and write the backup
        // in turn, instead of one writing back a topic the other just removed.
        Map<String, JSONArray> bodyMap = loadDataFromPrefs("data_backup");
        bodyMap.remove(topic);
        saveDataToPrefs("data_backup", bodyMap);
    }

    // Moves up to 50 events per topic into the backup slot for sending; the rest stay queued.
    final Map<String, JSONArray> takeBatchToSend() {
        Map<String, JSONArray> dataMap = loadDataFromPrefs("data");
        Map<String, JSONArray> withoutMap = new HashMap();
        Map<String, JSONArray> map = new HashMap();
        if (!(dataMap == null || dataMap.isEmpty())) {
            for (Entry<String, JSONArray> entry : dataMap.entrySet()) {
                String topic = entry.getKey();
                JSONArray bodyArray = entry.getValue();
                if (bodyArray != null && bodyArray.length() > 0) {
                    int i;
                    // For example, a topic with 120 events sends events 0–49 now and keeps 50–119
                    // under "data", while a topic with 30 events is sent whole and leaves nothing
                    // behind.
                    if (bodyArray.length() <= 50) {
                        map.put(topic, bodyArray);
                    } else {
                        JSONArray bodyArrayWithout = new JSONArray();
                        JSONArray bodyArray1 = new JSONArray();
                        for (i = 0; i < bodyArray.length(); i++) {
                            try {
                                if (i < 50) {
                                    bodyArray1.put(bodyArray.get(i));
                                } else {
                                    bodyArrayWithout.put(bodyArray.get(i));
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        if (bodyArrayWithout.length() > 0) {
                            withoutMap.put(topic, bodyArrayWithout);
                        }
                        if (bodyArray1.length() > 0) {
                            map.put(topic, bodyArray1);
                        }
                    }
                }
            }
        }
        // Both keys are overwritten, so the backup holds only this batch and "data" only the
        // remainder; when nothing is queued, both keys are removed.
        saveDataToPrefs("data_backup", map);
        saveDataToPrefs("data", withoutMap);
        return map;
    }

    final boolean hasBackupData() {
        return !TextUtils.isEmpty(this.context.getSharedPreferences("app_http_statistic", Context.MODE_PRIVATE).getString("data_backup", ""));
    }

    // Puts unsent backup events back into the main queue.
    final void mergeBackupData() {
        LevelLogFacade.debug("LoginProtoHttpEventSender", "margePrefsBackupData");
        Map<String, JSONArray> bodyMap = loadDataFromPrefs("data_backup");
        // Backup events are appended after those still queued for the same topic, so 70 remaining
        // plus 50 returned gives 120. A topic that is missing or empty takes the backup array as
        // it is, and an empty backup leaves both keys untouched.
        if (!(bodyMap == null || bodyMap.isEmpty())) {
            Map<String, JSONArray> dataMap = loadDataFromPrefs("data");
            for (Entry<String, JSONArray> entry : bodyMap.entrySet()) {
                JSONArray bodyArray = entry.getValue();
                if (bodyArray != null && bodyArray.length() != 0 && !TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    JSONArray originBodyArray = dataMap.get(entry.getKey());
                    if (originBodyArray == null || originBodyArray.length() == 0) {
                        dataMap.put(entry.getKey(), bodyArray);
                    } else {
                        try {
                            for (int i = 0; i < bodyArray.length(); i++) {
                                originBodyArray.put(bodyArray.get(i));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
            saveDataToPrefs("data", dataMap);
            removeDataFromPrefs("data_backup");
        }
    }
}
