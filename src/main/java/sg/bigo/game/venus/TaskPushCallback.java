/*
 * Reports the outcome of a push registration under its opId: each response is passed on as a
 * successful finish with its JSON, while a timeout or error reports failure with empty content.
 */
package sg.bigo.game.venus;

import android.util.Log;

import sg.bigo.game.venus.json.JsonProtoUtils;

final class TaskPushCallback implements JsonProtoUtils.ResponseCallback {
  private static final String TAG = "VenusBridge";

  final int opId;

  TaskPushCallback(int opId) {
    this.opId = opId;
  }

  @Override
  public void onResponse(String json) {
    VenusBridge.reportTaskFinish(opId, true, json);
  }

  @Override
  public void onTimeout() {
    Log.w(TAG, "[app-task] push callback timeout");
    VenusBridge.reportTaskResult(opId, false);
  }

  @Override
  public void onError() {
    Log.w(TAG, "[app-task] push callback error");
    VenusBridge.reportTaskResult(opId, false);
  }
}
