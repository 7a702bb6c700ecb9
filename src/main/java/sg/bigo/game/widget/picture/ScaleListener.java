/*
 * Applies pinch zoom to PhotoView. Each step multiplies scale by the detector's factor, scales
 * drawMatrix around the focus point and calls applyMatrix.
 */
package sg.bigo.game.widget.picture;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final PhotoView photoView;

    ScaleListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        boolean handled = false;
        // NaN or infinite factors are skipped and reported as unhandled, so scale stays finite.
        // For example, a factor of 1.1 at scale 2 gives 2.2.
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            photoView.scale *= scaleFactor;
            photoView.drawMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

            photoView.applyMatrix();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
