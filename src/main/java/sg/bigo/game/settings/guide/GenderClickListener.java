/*
 * Handles taps inside the gender dialog. The male and female backgrounds record a choice on the
 * dialog. The confirm button does one of two things: with a network connection, it stores the
 * chosen gender and a random default avatar for it, sends both to the profile model, reports the
 * action and notifies the dialog's listener. Without a connection, it shows a network error dialog
 * and leaves everything unchanged.
 */
package sg.bigo.game.settings.guide;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.common.NetworkUtils;
import sg.bigo.game.home.HomeStatistics;
import sg.bigo.game.network.NetworkErrorDialog;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;
import sg.bigo.game.utils.FragmentUtils;

class GenderClickListener extends ButtonTouchListener {

    final GenderSelectDialog dialog;

    GenderClickListener(GenderSelectDialog dialog, boolean playSound) {
        super(playSound);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_bg_male:
                // 1 and 2 are the only codes selectGender acts on, so these two cases set male and
                // female.
                dialog.selectGender(1);
                break;

            case R.id.v_bg_female:
                dialog.selectGender(2);
                break;

            case R.id.tv_sure:
                if (NetworkUtils.isNetworkConnected()) {
                    // The avatar is picked once, so the preferences and the model update receive
                    // the same URL for the same gender.
                    String defAvatar = LocalAvatarUtils.randomAvatarUrlFor(dialog.mGender);
                    UserPrefs.getInstance().setSex(dialog.mGender);
                    UserPrefs.getInstance().setDefaultAvatar(defAvatar);
                    dialog.mModel.updateSex(dialog.mGender, defAvatar);
                    HomeStatistics.reportHomeAction(dialog.mGender);
                    // The listener is optional; when none is set, confirming still saves and
                    // reports.
                    if (dialog.mGenderSelectListener != null) {
                        dialog.mGenderSelectListener.onGenderSelected();
                    }
                } else {
                    // Nothing is saved offline, so the user can confirm again once connected.
                    FragmentUtils.addFragmentWithTag(dialog.getFragmentManager(), new NetworkErrorDialog(), "network_error");
                }
                break;

            default:
                break;
        }
    }
}
