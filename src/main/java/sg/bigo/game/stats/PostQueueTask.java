/*
 * Drains LoginHttpEventSender's pending list and sends all its events in one HTTP post as a JSON
 * array. Each event becomes an object whose "body" is the serialized JSON of an envelope holding
 * suburi, the background flag, network operator, app id and a "data" object of the event's fields.
 * It runs from the handler once the 30-second delay in enqueue expires.
 */
package sg.bigo.game.stats;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.stat.http.event.HttpStatEvent;
import sg.bigo.svcapi.util.AdIdStore;

class PostQueueTask implements Runnable {
    final LoginHttpEventSender owner;

    PostQueueTask(LoginHttpEventSender sender) {
        this.owner = sender;
    }

    @Override
    public void run() {
        ArrayList<HttpStatEvent> queue;
        // The copy and the clear happen under the list's lock, so events enqueued meanwhile land
        // in the emptied list for the next run.
        synchronized (this.owner.pendingEvents) {
            if (this.owner.pendingEvents.isEmpty()) {
                LevelLogFacade.info("LoginProtoHttpEventSender", "nothing to send");
                return;
            }
            queue = new ArrayList(this.owner.pendingEvents);
            this.owner.pendingEvents.clear();
        }
        boolean first = true;
        StringBuilder builder = new StringBuilder("[");
        for (HttpStatEvent event : queue) {
            JSONObject data = new JSONObject();
            try {
                data.put("uid", event.uid);
                data.put("deviceid", event.deviceId);
                data.put("platform", "0");
                data.put("nettype", event.netType);
                data.put("countrycode", event.countryCode);
                data.put("uri", event.uri);
                data.put("restime", event.resTime);
                data.put("clientver", this.owner.appVersion);
            } catch (JSONException e) {
                LevelLogFacade.warn("LoginProtoHttpEventSender", "compose json failed", e);
            }
            JSONObject body = new JSONObject();
            try {
                body.put("suburi", 105);
                // The background flag is sent as 1 or 0 rather than as a boolean.
                body.put("background", event.background ? 1 : 0);
                body.put("networkoperator", AdIdStore.getNetworkOperator(this.owner.context));
                body.put("appid", YYGlobals.appId);
                body.put("data", data);
            } catch (JSONException e) {
                LevelLogFacade.warn("LoginProtoHttpEventSender", "compose json failed", e);
            }
            JSONObject root = new JSONObject();
            try {
                root.put("body", body.toString());
            } catch (JSONException e) {
                LevelLogFacade.warn("LoginProtoHttpEventSender", "compose json failed", e);
            }
            // Elements are joined by hand; for example, two events give "[{...},{...}]" with a
            // single comma between them.
            if (!first) {
                builder.append(",");
            }
            builder.append(root.toString());
            first = false;
        }
        builder.append("]");
        String content = builder.toString();
        LevelLogFacade.info("LoginProtoHttpEventSender", "http posting=>" + content);
        RequestBody body2 = RequestBody.create(LoginHttpEventSender.TEXT_PLAIN, content);
        HttpService iHttpService = ServiceManager.getService(HttpService.class);
        iHttpService.postRequest("http://protostats.example", body2, null, new PostQueueCallback(this));
    }
}
