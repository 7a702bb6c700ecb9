/*
 * Runs when the game-start SVGA animation ends. It removes the match fragment and tells a
 * GamePlayerActivity host that matching is done, passing the total time spent.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.utils.FragmentUtils;
import sg.bigo.game.utils.SimpleSvgaCallback;
import sg.bigo.log.Logger;

class GameStartAnimCallback extends SimpleSvgaCallback {
    final GameMatchFragment fragment;
    final long animDurationMs;
    /**
     * Wall-clock start time in milliseconds, used to add the time that actually passed.
     */
    final long startTimeMs;

    GameStartAnimCallback(GameMatchFragment fragment, long animDurationMs, long startTimeMs) {
        this.fragment = fragment;
        this.animDurationMs = animDurationMs;
        this.startTimeMs = startTimeMs;
    }

    @Override
    public void onFinished() {
        // When the fragment is detached or its activity is finishing, nothing is removed or
        // reported.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Logger.i("GameMatchFragment", String.format("finish anim and start game with %s ms animator duration", animDurationMs));
            FragmentUtils.removeFragment(fragment.getFragmentManager(), fragment);
            // The reported time is the duration plus the time since start. For example, a 1000 ms
            // duration started 1500 ms ago gives 2500.
            if (fragment.getActivity() instanceof GamePlayerActivity) {
                ((GamePlayerActivity) fragment.getActivity()).onMatchComponentFinished(
                    animDurationMs + (System.currentTimeMillis() - startTimeMs)
                );
            }
        }
    }
}
