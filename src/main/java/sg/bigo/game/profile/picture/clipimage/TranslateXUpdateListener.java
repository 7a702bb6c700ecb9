/*
 * Applies each animated X translation from settleImage to ClipImageView's imageMatrix and redraws.
 * It writes into the values array it shares with TranslateYUpdateListener, so the matrix carries
 * the latest X and Y together.
 */
package sg.bigo.game.profile.picture.clipimage;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

class TranslateXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClipImageView view;
    final float[] matrixValues;

    TranslateXUpdateListener(ClipImageView imageView, float[] values) {
        view = imageView;
        matrixValues = values;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        matrixValues[Matrix.MTRANS_X] = value;
        view.imageMatrix.setValues(matrixValues);
        view.invalidate();
    }
}
