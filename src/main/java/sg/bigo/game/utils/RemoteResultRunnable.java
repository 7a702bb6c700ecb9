/*
 * Runnable that reports a failure to a LoginResultListener by calling onFailure with the stored
 * code and message, printing any RemoteException instead of propagating it.
 */
package sg.bigo.game.utils;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.entframework.linkd.LoginResultListener;

final class RemoteResultRunnable implements Runnable {

  final LoginResultListener listener;
  final int code;
  final String message;

  RemoteResultRunnable(LoginResultListener lis, int resCode, String resMsg) {
    listener = lis;
    code = resCode;
    message = resMsg;
  }

  @Override
  public void run() {
    try {
      listener.onFailure(code, message);
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
