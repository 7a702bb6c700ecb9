/*
 * Sends requests whose payload is JSON data encoded by a meta description, and registers handlers
 * for server pushes of the same form. Both kinds of reply reach the caller's ResponseCallback
 * through deliverResponse. Push handlers are kept in a static concurrent map keyed by push URI,
 * which allows one handler per URI, and unregisterPush only finds handlers that registerPush
 * recorded.
 */
package sg.bigo.game.venus.json;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.PushCallback;

public class JsonProtoUtils {
    private static ConcurrentHashMap<Integer, PushCallback<JsonProto>> pushHandlers = new ConcurrentHashMap();

    /**
     * Always returns true, whatever happens to the send. With resURI 0 or an empty resMeta, no
     * reply handler is attached, so the callback is never called.
     */
    public static boolean sendProto(int reqUri, String reqMeta, String reqData, int resURI, String resMeta, ResponseCallback callback) {
        LogFacade.debug("JsonProtoUtils", "will send proto reqUri:" + reqUri + " meta:" + reqMeta + " data:" + reqData + " resUri:" + resURI + " resMeta:" + resMeta);
        JsonProto jsonProtoReq = new JsonProto(reqUri, reqMeta);
        jsonProtoReq.setData(reqData);
        if (resURI == 0 || TextUtils.isEmpty(resMeta)) {
            ProtoSourceHelper.getInstance().sendWithCallback(jsonProtoReq, null);
        } else {
            ProtoSourceHelper.getInstance().sendWithCallback(jsonProtoReq, new ResponseHandler(callback, resURI, resMeta));
        }
        return true;
    }

    public static boolean registerPush(int pushUri, String pushMeta, ResponseCallback callback) {
        if (pushUri == 0 || TextUtils.isEmpty(pushMeta)) {
            LogFacade.warn("JsonProtoUtils", "register push proto with empty uri, will do nothing");
            return false;
        } else if (pushHandlers.containsKey(Integer.valueOf(pushUri))) {
            LogFacade.error("JsonProtoUtils", "push uri registered already");
            return false;
        } else {
            PushHandler handler = new PushHandler(callback, pushUri, pushMeta);
            // putIfAbsent catches a registration that races in after the containsKey check.
            if (pushHandlers.putIfAbsent(Integer.valueOf(pushUri), handler) != null) {
                LogFacade.error("JsonProtoUtils", "push uri registered already");
                return false;
            }
            boolean res = ProtoSourceHelper.getInstance().registerPush(handler);
            // The handler is recorded before the platform call and dropped again if the platform
            // rejects it, so a failed registration can be retried.
            if (!res) {
                pushHandlers.remove(Integer.valueOf(pushUri), handler);
            }
            return res;
        }
    }

    public static boolean unregisterPush(int pushUri) {
        PushCallback<JsonProto> handler = pushHandlers.get(Integer.valueOf(pushUri));
        if (handler == null) {
            LogFacade.warn("JsonProtoUtils", "no push register with uri:" + pushUri);
            return false;
        }
        boolean res = ProtoSourceHelper.getInstance().unregisterPush(handler);
        // The map entry stays if the platform refuses, so the URI still counts as registered.
        if (res) {
            pushHandlers.remove(Integer.valueOf(pushUri));
        }
        return res;
    }

    /**
     * Passes a reply's data to callback: empty or null data triggers onError, and an exception
     * from getData or onResponse is logged and also turns into onError. With a null callback,
     * nothing happens beyond reading the data.
     */
    static void deliverResponse(JsonProto jReq, ResponseCallback callback) {
        try {
            String data = jReq.getData();
            if (callback == null) {
                return;
            }
            if (TextUtils.isEmpty(data)) {
                LogFacade.debug("JsonProtoUtils", "proto response is empty");
                callback.onError();
                return;
            }
            callback.onResponse(data);
        } catch (Exception e) {
            LogFacade.error("JsonProtoUtils", "unmarshall response e:" + e.getLocalizedMessage());
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public interface ResponseCallback {
        void onError();

        void onResponse(String str);

        void onTimeout();
    }
}
