/*
 * Waits for a YYGlobals foreground notification before running its task. A notification with false
 * is ignored and leaves the listener registered.
 */
package sg.bigo.game.utils;

import sg.bigo.game.proto.YYGlobals;

final class ProtoReadyCallback implements YYGlobals.AppStateListener {

  final Runnable action;

  ProtoReadyCallback(Runnable task) {
    action = task;
  }

  @Override
  public void onForegroundChanged(boolean foreground) {
    // runs the task once, then unregisters itself
    if (foreground) {
      YYGlobals.removeListener(this);
      action.run();
    }
  }
}
