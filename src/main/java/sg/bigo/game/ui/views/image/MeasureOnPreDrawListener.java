/*
 * Before each draw, checks whether CommonDraweeView has a pending measure callback and a nonzero
 * measured size; once it does, removes itself, runs the callback once, clears it, and, if resizing
 * is enabled, reloads heldUri through loadResizedUri.
 */
package sg.bigo.game.ui.views.image;

import android.view.ViewTreeObserver;

class MeasureOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CommonDraweeView view;

    MeasureOnPreDrawListener(CommonDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (this.view.measureListener != null) {
            int width = this.view.getMeasuredWidth();
            int height = this.view.getMeasuredHeight();
            // A zero width or height waits for a later pass.
            if (width == 0 || height == 0) {
                return true;
            }
            if (view.getViewTreeObserver().isAlive()) {
                view.getViewTreeObserver().removeOnPreDrawListener(view.preDrawListener);
            }

            view.measureListener.onAction();
            view.measureListener = null;

            if (view.resizeEnabled) {
                view.loadResizedUri(view.heldUri);
            }
        }
        // Always returns true so the frame is drawn.
        return true;
    }
}
