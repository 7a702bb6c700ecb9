/*
 * Handles taps in the language dialog. The two rows select "en" or "in". Confirm, once a language
 * is set, saves whether English was chosen, applies the language to the activity through
 * LocalizationManager, and hands it to the dialog to report and forward.
 */
package sg.bigo.game.settings.guide;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.localization.LocalizationManager;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.ui.common.ButtonTouchListener;

class LanguageClickListener extends ButtonTouchListener {

    final LanguageSelectDialog dialog;

    LanguageClickListener(LanguageSelectDialog dialog, boolean playSound) {
        super(playSound);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_english:
                dialog.selectLanguage("en");
                break;

            case R.id.cl_indian:
                dialog.selectLanguage("in");
                break;

            case R.id.tv_sure:
                // mLanguage is null only before bindView, which preselects "in".
                if (dialog.mLanguage != null) {
                    // The stored flag is true only for "en"; "in" saves false.
                    AppPrefs.getInstance().setLanguageSetting("en".equals(dialog.mLanguage));
                    LocalizationManager.getInstance().setLanguage(dialog.getActivity(), dialog.mLanguage);
                    dialog.notifyLanguageSelect(dialog.mLanguage);
                }
                break;
            default:
                break;
        }
    }
}
