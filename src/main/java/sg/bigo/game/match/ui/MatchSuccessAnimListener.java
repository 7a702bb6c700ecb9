/*
 * Chains the match-success animations: when the first animator ends, the fragment's full-avatar
 * animation starts.
 */
package sg.bigo.game.match.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * a listener of animation of matched success
 */
class MatchSuccessAnimListener extends AnimatorListenerAdapter {
    final GameMatchFragment fragment;

    MatchSuccessAnimListener(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The returned animator is started here, so it runs only after this one ends.
        fragment.startMatchSucFullAvatarAnimations().start();
    }
}
