/*
 * Converts fixed dp sizes to pixels using the view's screen density, and computes drag offsets,
 * header height and animation durations from them. baseHeight and triggerHeight are static, so a
 * setter called on any instance changes the values every instance reads.
 */
package sg.bigo.game.ui.common.refresh;

import android.util.DisplayMetrics;
import android.view.View;

class RefreshMetrics {
    private float density;
    /**
     * In dp before scaling; at density 2, getHeaderHeight returns 128 and getTriggerHeight returns
     * 100.
     */
    static int baseHeight = 64;
    static int triggerHeight = 50;

    RefreshMetrics(View view) {
        final DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        density = displayMetrics.density;
    }

    /**
     * Zero matches either sign, so (0, -5) and (3, 0) both count as the same direction.
     */
    boolean isSameDirection(int direction1, int direction2) {
        boolean positive1 = direction1 >= 0 && direction2 >= 0;
        boolean positive2 = direction1 <= 0 && direction2 <= 0;
        return positive1 || positive2;
    }

    private int getMaxDragDistance() {
        // 150 dp cap; getMaxPullDistance returns the same value.
        return (int) (150.0F * density);
    }

    private int getMaxPullDistance() {
        return (int) (150.0F * density);
    }

    int getHeaderHeight() {
        return (int) (baseHeight * density);
    }

    int getTriggerHeight() {
        return (int) (triggerHeight * density);
    }

    private int clampDragUp(final int distance) {
        final int max = getMaxDragDistance();
        if (distance > 0 && distance > max) {
            return max;
        }
        return distance;
    }

    private int clampDragDown(final int distance) {
        final int max = getMaxPullDistance();
        if (distance < 0 && (-distance) > max) {
            return -max;
        }
        return distance;
    }

    int computeRefreshOffsetUp(final int distance, final int offset) {
        final int clampDistance = clampDragUp(distance);
        if (offset < 0) {
            // Only a positive distance above the cap is clamped. With density 2 the cap is 300.
            // Distance 150 and offset -40 give a factor of 1 - 150/300 = 0.5 and (int)(0.5 * -40)
            // = -20, so the result is 150 + 20 = 170.
            return clampDistance - (int) ((1f - ((clampDistance * 1f) / getMaxDragDistance())) * offset);
        }
        return clampDistance - offset;
    }

    int computeRefreshOffsetDown(final int distance, final int offset) {
        final int clampDistance = clampDragDown(distance);
        if (offset > 0) {
            // With density 2 the cap is 300. Distance -150 and offset 40 give a factor of 1 +
            // (-150/300) = 0.5 and (int)(0.5 * 40) = 20, so the result is -150 - 20 = -170.
            return clampDistance - (int) ((1f + (clampDistance * 1f) / getMaxPullDistance()) * offset);
        }
        return clampDistance - offset;
    }

    int getHeaderOffset(boolean target) {
        return target ? getHeaderHeight() : 0;
    }

    long computeAnimDuration(final float velocity) {
        // Trigger pixels divided by velocity, then scaled; at density 2 and velocity 2000, 100 /
        // 2000 * 1000 * 2 = 100. A zero velocity gives infinity, which casts to Long.MAX_VALUE and
        // is then clamped to 300.
        long duration = (long) ((getTriggerHeight() / velocity) * 1000 * density);
        duration = duration <= 300 ? duration : 300;
        duration = duration >= 50 ? duration : 50;
        return duration;
    }

    void setBaseHeight(int height) {
        baseHeight = height;
    }

    void setTriggerHeight(int height) {
        triggerHeight = height;
    }
}
