/*
 * Measures rotation from the line through the first two pointers. On each move, the slope of that
 * line is turned into an angle with atan, and the change from the previous slope is reported with
 * the pointers' midpoint as focus. A pointer going down or up while the count is two resets the
 * base slope.
 */
package sg.bigo.game.widget.picture;

import android.view.MotionEvent;

public class RotationDetector {

    private float previousSlope;
    private float currentSlope;

    private float firstX, firstY, secondX, secondY;
    private RotationListener listener;

    public RotationDetector(RotationListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    previousSlope = computeSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);
                    double rotationDegrees = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(previousSlope));
                    // Steps larger than 120 degrees are not reported, but previousSlope still
                    // moves on. Pointers with equal x give an infinite slope, which atan maps to
                    // plus or minus 90.
                    if (Math.abs(rotationDegrees) <= 120) {
                        listener.onRotate((float) rotationDegrees, (firstX + secondX) / 2, (firstY + secondY) / 2);
                    }
                    previousSlope = currentSlope;
                }
                break;
            default:
                //do nothing
        }
    }

    private float computeSlope(MotionEvent event) {
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);
        return (secondY - firstY) / (secondX - firstX);
    }
}
