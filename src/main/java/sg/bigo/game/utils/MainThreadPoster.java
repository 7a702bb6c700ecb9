/*
 * Delivers login and status listener callbacks on the main thread by wrapping each in a runnable
 * posted to a handler on the main looper. A null listener posts nothing.
 */
package sg.bigo.game.utils;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.entframework.client.ResultListener2;
import sg.bigo.entframework.linkd.LoginResultListener;

/**
 * Posts listener callbacks to the main thread
 */

public class MainThreadPoster {

  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void postTask(LoginResultListener listener) {
    if (listener != null) {
      mainHandler.post(new RemoteTaskRunnable(listener));
    }
  }

  public static void postResult(LoginResultListener listener, int resCode, String resMsg) {
    if (listener != null) {
      mainHandler.post(new RemoteResultRunnable(listener, resCode, resMsg));
    }
  }

  /**
   * A success value of true leads to onResult(), and false leads to onResultCode with resCode.
   */
  public static void postStatus(ResultListener2 lis, boolean success, int resCode) {
    if (lis != null) {
      mainHandler.post(new RemoteStatusRunnable(success, lis, resCode));
    }
  }

}
