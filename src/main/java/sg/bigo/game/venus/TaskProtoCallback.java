/*
 * Receives the reply to a proto sent by a send-proto task and reports it under the task's opId.
 * When the task asked for caching, a timeout or error puts the original request JSON back on the
 * shared dispatcher queue instead of reporting failure, and a reply also marks the queued task
 * finished.
 */
package sg.bigo.game.venus;

import android.util.Log;

import sg.bigo.game.venus.json.JsonProtoUtils;

final class TaskProtoCallback implements JsonProtoUtils.ResponseCallback {
  private static final String TAG = "VenusBridge";

  final int opId;
  final boolean replyOnSuccess;
  final String requestJson;

  TaskProtoCallback(int opId, boolean replyOnSuccess, String requestJson) {
    this.opId = opId;
    this.replyOnSuccess = replyOnSuccess;
    this.requestJson = requestJson;
  }

  @Override
  public void onResponse(String json) {
    VenusBridge.reportTaskFinish(opId, true, json);
    if (replyOnSuccess) {
      VenusBridge.dispatcher.markTaskFinished(opId);
    }
  }

  @Override
  public void onTimeout() {
    Log.w(TAG, "[app-task] send proto callback timeout");
    if (replyOnSuccess) {
      VenusBridge.dispatcher.enqueueTask(opId, requestJson);
    } else {
      VenusBridge.reportTaskResult(opId, false);
    }
  }

  @Override
  public void onError() {
    Log.w(TAG, "[app-task] send proto callback error");
    if (replyOnSuccess) {
      VenusBridge.dispatcher.enqueueTask(opId, requestJson);
    } else {
      VenusBridge.reportTaskResult(opId, false);
    }
  }
}
