package sg.bigo.game.match.ui;

import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.utils.DelayedTask;
import sg.bigo.game.utils.FragmentUtils;
import sg.bigo.log.LevelLogFacade;

/**
 * Removes the match fragment and reports to the activity how long the match screen took to finish.
 */
class FinishGameTask extends DelayedTask {
    final GameMatchFragment fragment;
    final long animDuration;
    final long startTimeMillis;

    FinishGameTask(GameMatchFragment fragment, long animDuration, long startTimeMillis) {
        this.fragment = fragment;
        this.animDuration = animDuration;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public void onFinished() {
        // Skipped when the fragment is detached or its activity is finishing.
        if (fragment.getActivity() != null &&
                !fragment.getActivity().isFinishing()) {
            LevelLogFacade.debug("GameMatchFragment",
                    String.format("finish anim and start game with %s ms animator duration",
                            animDuration));

            FragmentUtils.removeFragment(fragment.getFragmentManager(), fragment);

            if (fragment.getActivity() instanceof GamePlayerActivity) {
                // Adds the animation length to the time elapsed since start. For example, 800 ms
                // plus 200 ms elapsed gives 1000 ms.
                long time = animDuration + (System.currentTimeMillis() - startTimeMillis);
                ((GamePlayerActivity) fragment.getActivity()).onMatchComponentFinished(time);
            }
        }
    }
}
