/*
 * A one-shot pre-draw listener that removes itself and then runs its task just before the tree's
 * next draw.
 */
package sg.bigo.game.utils;

import android.view.View;
import android.view.ViewTreeObserver;

final class OnPreDrawRunner implements ViewTreeObserver.OnPreDrawListener {

  final ViewTreeObserver observer;
  final View targetView;
  final Runnable action;

  OnPreDrawRunner(ViewTreeObserver observer, View clubView, Runnable task) {
    this.observer = observer;
    this.targetView = clubView;
    this.action = task;
  }

  @Override
  public boolean onPreDraw() {
    // A stored observer that is no longer alive throws on removal, so the view's current observer
    // is used instead.
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    } else {
      targetView.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    action.run();
    return true;
  }
}
