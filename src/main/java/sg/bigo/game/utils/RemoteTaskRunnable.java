/*
 * Runnable used by MainThreadPoster.postTask that calls onSuccess() on a LoginResultListener,
 * printing and swallowing any RemoteException the call throws.
 */
package sg.bigo.game.utils;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.entframework.linkd.LoginResultListener;

final class RemoteTaskRunnable implements Runnable {

  final LoginResultListener listener;

  RemoteTaskRunnable(LoginResultListener lis) {
    listener = lis;
  }

  @Override
  public void run() {
    try {
      listener.onSuccess();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
