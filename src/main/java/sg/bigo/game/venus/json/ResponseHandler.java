/*
 * Adapts a request callback to a ResponseCallback: a reply goes through
 * JsonProtoUtils.deliverResponse, a timeout calls onTimeout, and new JsonProto instances use the
 * stored response URI and meta.
 */
package sg.bigo.game.venus.json;

import sg.bigo.svcapi.RequestUICallback;

final class ResponseHandler extends RequestUICallback<JsonProto> {
    final JsonProtoUtils.ResponseCallback callback;
    final int resUri;
    final String resMeta;

    ResponseHandler(JsonProtoUtils.ResponseCallback callback, int resURI, String resMeta) {
        this.callback = callback;
        this.resUri = resURI;
        this.resMeta = resMeta;
    }

    @Override
    public void onUIResponse(JsonProto jsonProto) {
        JsonProtoUtils.deliverResponse(jsonProto, this.callback);
    }

    @Override
    public void onUITimeout() {
        // With a null callback, the timeout is ignored.
        if (this.callback != null) {
            this.callback.onTimeout();
        }
    }

    @Override
    protected JsonProto createNewInstance() {
        return new JsonProto(this.resUri, this.resMeta);
    }
}
