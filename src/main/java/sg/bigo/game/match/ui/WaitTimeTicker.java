/*
 * Runnable that counts up the fragment's wait time once a second, shows it via the fragment's
 * formatter and reschedules itself on the fragment's handler. When the network is down, it removes
 * the fragment's wait runnable, shows a network error toast and finishes the game.
 */
package sg.bigo.game.match.ui;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.common.NetworkUtils;

class WaitTimeTicker implements Runnable {
    final GameMatchFragment fragment;

    WaitTimeTicker(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkConnected()) {
            fragment.mWaitTime++;
            fragment.mTVWaitingTime.setText(fragment.getTimeFormatStr(fragment.mWaitTime));
            // Reposting from inside run gives a one-second tick that lasts until the runnable is
            // removed or the network drops.
            fragment.mHandler.postDelayed(this, 1000);
        } else {
            fragment.mHandler.removeCallbacks(fragment.mWaitTimeRunnable);
            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
            fragment.finishGame();
        }
    }
}
