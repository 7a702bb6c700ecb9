/*
 * Logout confirmation dialog. It fills the shared content dialog's title, message and cancel/OK
 * labels from string resources and fixes its width at 290 dp.
 */
package sg.bigo.game.settings;

import sg.bigo.chickfight.R;
import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.utils.DisplayUtils;

public class LogoutTipsDialog extends CommonContentDialog {

    @Override
    public void setView() {
        setTitleStr(getResources().getString(R.string.logout));
        setContentStr(getResources().getString(R.string.logout_dialog_content));
        setNegativeStr(getResources().getString(R.string.cancel));
        setPositiveStr(getResources().getString(R.string.ok));
        setWidth(DisplayUtils.dpToPx(getActivity(), 290));
        // -2 is WRAP_CONTENT, so the height follows the content.
        setHeight(-2);
        super.setView();
    }

}
