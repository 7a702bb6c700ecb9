/*
 * Handles clicks on the add-friend screen. Only the search view does anything: it reports a click
 * stat, then asks the owning activity to send the typed search content. Any other view id falls to
 * the default branch and is ignored.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;

class AddFriendClickListener extends ButtonTouchListener {

    final AddFriendActivity activity;

    AddFriendClickListener(AddFriendActivity activity, boolean shouldScaleOnTouch) {
        super(shouldScaleOnTouch);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                ClickStatReporter.report("0108010");
                activity.sendSearchContent();
                break;
            default:
                break;
        }
    }
}
