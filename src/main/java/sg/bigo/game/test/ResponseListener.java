/*
 * Receives the result of a JSON proto send and writes either the reply text or a fixed "TimeOut"
 * or "Error" label into the activity's response data field. Each write is passed to
 * MainThreadUtils.runOnMainThread rather than made directly from the callback.
 */
package sg.bigo.game.test;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.venus.json.JsonProtoUtils;

class ResponseListener implements JsonProtoUtils.ResponseCallback {
    final TestJsonProtoActivity activity;

    ResponseListener(TestJsonProtoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String rev) {
        MainThreadUtils.runOnMainThread(() -> activity.mEtResData.setText(rev));
    }

    @Override
    public void onTimeout() {
        MainThreadUtils.runOnMainThread(() -> activity.mEtResData.setText("TimeOut"));
    }

    @Override
    public void onError() {
        MainThreadUtils.runOnMainThread(() -> activity.mEtResData.setText("Error"));
    }
}
