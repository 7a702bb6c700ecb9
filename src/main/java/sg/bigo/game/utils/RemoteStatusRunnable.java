/*
 * Runnable that reports an outcome to a ResultListener2: onResult() when success is true,
 * otherwise onResultCode with the stored code, which the success path never passes on. A
 * RemoteException is printed and swallowed.
 */
package sg.bigo.game.utils;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.entframework.client.ResultListener2;

final class RemoteStatusRunnable implements Runnable {

  final boolean success;

  final ResultListener2 callback;

  final int code;

  RemoteStatusRunnable(boolean success, ResultListener2 callback, int code) {
    this.success = success;
    this.callback = callback;
    this.code = code;
  }

  @Override
  public void run() {
    try {
      if (success) {
        callback.onResult();
      } else {
        callback.onResultCode(code);
      }
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
