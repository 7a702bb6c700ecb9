/*
 * Computes the longest duration among an AnimatorSet's direct children, and treats a null set or a
 * null collection as 0.
 */
package sg.bigo.game.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.Collection;

public class AnimatorUtils {

    public static long getTotalDuration(AnimatorSet animatorSet) {
        if (animatorSet == null) {
            return 0;
        }
        ArrayList<Animator> animators = animatorSet.getChildAnimations();
        return getMaxDuration(animators);
    }

    public static long getMaxDuration(Collection<Animator> animators) {
        long totalDuration = 0L;
        if (animators != null) {
            for (Animator animator : animators) {
                // Takes the maximum, not the sum, and ignores start delays; for example, children
                // of 300 ms and 500 ms give 500 even when they play one after the other.
                totalDuration = Math.max(animator.getDuration(), totalDuration);
            }
        }
        return totalDuration;
    }
}
