/*
 * When the first match-success animation ends, starts the full-avatar animation built by the
 * fragment, so the two animations play in order.
 */
package sg.bigo.game.match.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MatchSucAnimListener extends AnimatorListenerAdapter {
    final GameMatchFragment fragment;

    MatchSucAnimListener(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.startMatchSucFullAvatarAnimations().start();
    }
}
