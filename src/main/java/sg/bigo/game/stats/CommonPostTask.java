/*
 * Sends the next batch of persisted stats events as one HTTP post per topic, unless an earlier
 * batch still sits in the backup slot. It has LoginHttpEventSender.takeBatchToSend move up to 50
 * events per topic from "data" into "data_backup", wraps each event with its topic header, and
 * gives each request a CommonPostCallback for that topic. That callback merges the backup back on
 * failure, or removes the topic and reposts this task, so rounds repeat until the queue drains.
 */
package sg.bigo.game.stats;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;
import java.util.Map.Entry;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.log.LevelLogFacade;

class CommonPostTask implements Runnable {
    final LoginHttpEventSender owner;

    CommonPostTask(LoginHttpEventSender sender) {
        this.owner = sender;
    }

    @Override
    public void run() {
        // While backup data exists, an earlier batch has not settled, so this run does nothing
        // rather than post those events a second time.
        if (!this.owner.hasBackupData()) {
            Map<String, JSONArray> dataMap = this.owner.takeBatchToSend();
            // With nothing queued, the backup key is cleared so that hasBackupData stays false for
            // the next run.
            if (dataMap == null || dataMap.isEmpty()) {
                this.owner.removeDataFromPrefs("data_backup");
                LevelLogFacade.warn("LoginProtoHttpEventSender", "dataMap is empty.");
                return;
            }
            for (Entry<String, JSONArray> entry : dataMap.entrySet()) {
                String topic = entry.getKey();
                JSONArray bodyArray = entry.getValue();
                if (TextUtils.isEmpty(topic)) {
                    LevelLogFacade.warn("LoginProtoHttpEventSender", "topic is empty.");
                } else if (bodyArray == null || bodyArray.length() == 0) {
                    LevelLogFacade.warn("LoginProtoHttpEventSender", "bodyArray is empty.");
                } else {
                    JSONArray outArray = new JSONArray();
                    // Each event becomes {"headers":{"topic":name},"body":"event JSON as a
                    // string"}. An element that cannot be read as an object is logged and left out
                    // of the post, but it stays in the backup.
                    for (int i = 0; i < bodyArray.length(); i++) {
                        try {
                            JSONObject headObject = bodyArray.getJSONObject(i);
                            JSONObject headers = new JSONObject();
                            headers.putOpt("topic", topic);
                            JSONObject data = new JSONObject();
                            data.putOpt("headers", headers);
                            data.putOpt("body", headObject.toString());
                            outArray.put(data);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            LevelLogFacade.warn("LoginProtoHttpEventSender", "compose json failed", e);
                        }
                    }
                    String content = outArray.toString();
                    LevelLogFacade.info("LoginProtoHttpEventSender", "http common posting=>" + content);
                    RequestBody body = RequestBody.create(LoginHttpEventSender.TEXT_PLAIN, content);
                    HttpService iHttpService = ServiceManager.getService(HttpService.class);
                    // Because each topic gets its own request, each topic's callback settles that
                    // topic on its own.
                    iHttpService.postRequest("http://protostats.example", body, null, new CommonPostCallback(this, topic));
                }
            }
        }
    }
}
