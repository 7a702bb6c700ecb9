/*
 * Y counterpart of TranslateXUpdateListener. Each frame stores the animated value in the MTRANS_Y
 * slot of the shared values array, pushes the whole array into ClipImageView's imageMatrix and
 * invalidates the view.
 */
package sg.bigo.game.profile.picture.clipimage;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

class TranslateYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClipImageView view;
    final float[] matrixValues;

    TranslateYUpdateListener(ClipImageView view, float[] matrixValues) {
        this.view = view;
        this.matrixValues = matrixValues;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        matrixValues[Matrix.MTRANS_Y] = value;
        view.imageMatrix.setValues(matrixValues);
        view.invalidate();
    }
}
