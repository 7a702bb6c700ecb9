/*
 * Runs a task at once when YYGlobals is bound. Otherwise it registers a ProtoReadyCallback and
 * calls ensureBound().
 */
package sg.bigo.game.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import sg.bigo.game.proto.YYGlobals;

public class SafeRunner {

  public static void runWhenProtoReady(@NonNull Runnable task) {
    if (YYGlobals.isBound()) {
      task.run();
    } else {
      YYGlobals.addListener(new ProtoReadyCallback(task));
      YYGlobals.ensureBound();
    }
  }

  public static void runWhenCreated(@NonNull final LifecycleOwner owner, @NonNull final Runnable task) {
    SafeRunner.runWhenProtoReady(() -> {
      // The state is checked when the task finally runs, since the owner may have moved on while
      // waiting; for example, a DESTROYED owner skips the task.
      if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
        task.run();
      }
    });
  }
}
