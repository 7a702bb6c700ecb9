/*
 * Adapts a push subscription to a ResponseCallback: each push goes to
 * JsonProtoUtils.deliverResponse, and new JsonProto instances are built from the stored URI and
 * meta.
 */
package sg.bigo.game.venus.json;

import sg.bigo.svcapi.PushCallback;

final class PushHandler extends PushCallback<JsonProto> {
    final JsonProtoUtils.ResponseCallback callback;
    final int resUri;
    final String resMeta;

    PushHandler(JsonProtoUtils.ResponseCallback callback, int resURI, String resMeta) {
        this.callback = callback;
        this.resUri = resURI;
        this.resMeta = resMeta;
    }

    @Override
    public void onPush(JsonProto jsonProto) {
        JsonProtoUtils.deliverResponse(jsonProto, this.callback);
    }

    @Override
    protected JsonProto createNewInstance() {
        return new JsonProto(this.resUri, this.resMeta);
    }
}
