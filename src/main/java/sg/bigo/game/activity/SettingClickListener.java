/*
 * Dispatches clicks on the settings screen by view id. The two language buttons save the English
 * preference and change the language. The Facebook login row either asks to confirm logout or
 * starts login, depending on login type and connection. The function rows open feedback, rules and
 * privacy pages, and the net-env button shows environment selection. Most branches first report an
 * entry action number: 1 and 2 for the languages, 9 or 8 for the login row, 7 for rules and 10 for
 * privacy.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.localization.LocalizationManager;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.network.NetworkErrorDialog;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.profile.userinfo.ClientInfoManager;
import sg.bigo.game.stats.GameEventReporter;
import sg.bigo.game.stats.ShareEventReporter;
import sg.bigo.game.settings.LogoutTipsDialog;
import sg.bigo.game.settings.feedback.FeedbackDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.usersystem.UserCenter;

class SettingClickListener extends ButtonTouchListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity, boolean withScaleAnimation) {
        super(withScaleAnimation);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_settings_language_english: {
                GameEventReporter.reportEntryAction(1);
                AppPrefs.getSharedPreferences().setEnglish(true);
                // For English, activity.switchLanguage applies the change, while the Indian branch
                // below sets the language and button selection inline.
                activity.switchLanguage();
                GameEventReporter.reportLanguageStay("1", "1", "en", null);
                break;
            }
            case R.id.iv_settings_language_india: {
                GameEventReporter.reportEntryAction(2);
                AppPrefs.getSharedPreferences().setEnglish(false);
                // The selection states and the client-info upload change only when setLanguage
                // returns true. The preference write and the stay report happen either way.
                if (LocalizationManager.getInstance().setLanguage(activity, "in")) {
                    activity.iv_settings_language_english.setSelected(false);
                    activity.iv_settings_language_india.setSelected(true);
                    ClientInfoManager.Ins.checkAndUpload(false);
                }
                GameEventReporter.reportLanguageStay("1", "1", "in", null);
                break;
            }
            case R.id.cl_settings_function_fb_login: {
                // With login type 1 the click shows a logout confirmation tagged "logout_tips".
                // Any other type calls fbLogin when the link is connected, or shows a network
                // error dialog when it is not.
                if (UserCenter.getInstance().getCurrentUser().getLoginType() == 1) {
                    GameEventReporter.reportEntryAction(9);
                    LogoutTipsDialog dialog = new LogoutTipsDialog();
                    dialog.setOnButtonClickListener(new SettingLogoutConfirmListener(this));
                    dialog.show(activity.getSupportFragmentManager(), "logout_tips");
                } else {
                    GameEventReporter.reportEntryAction(8);
                    if (LinkdHelper.isConnected()) {
                        activity.fbLogin();
                    } else {
                        new NetworkErrorDialog().show(activity.getSupportFragmentManager(), "network_error");
                    }
                }
                break;
            }
            // function
            case R.id.tv_settings_function_feedback: {
                // The feedback dialog is created once and kept in the activity field, so later
                // clicks reuse the same instance.
                if (activity.mFeedbackDialog == null) {
                    activity.mFeedbackDialog = new FeedbackDialog();
                }
                activity.mFeedbackDialog.show(activity.getSupportFragmentManager(), "feedback");

                // report 设置页用户进入 feedback 弹框
                ShareEventReporter.reportShareAction(4);
                break;
            }
            case R.id.tv_settings_function_rules: {
                GameEventReporter.reportEntryAction(7);
                AppNavigator.openRules(activity, 1);
                break;
            }
            case R.id.tv_settings_function_privacy: {
                GameEventReporter.reportEntryAction(10);
                AppNavigator.openPrivacyPolicy(activity);
                break;
            }
            // net
            case R.id.btn_settings_switch_net_env: {
                activity.showEnvSelection();
                break;
            }
            default: {
                break;
            }
        }
    }
}
