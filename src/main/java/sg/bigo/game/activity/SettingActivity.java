/*
 * Runs the settings screen: sound and music toggles, language icons, a login or logout entry,
 * rules, feedback, privacy, a version label and an environment switcher. initView binds views,
 * reads their current state from AppPrefs, the current language and the login type, and attaches
 * two touch listeners built with this activity. Broadcast-bus login and logout actions refresh the
 * login label. A locale change re-inflates the layout and runs initView again. The environment
 * dialog saves the chosen item through EnvConfig and clears the login session.
 * sendDeepLinkPushBroadcast builds a push payload and sends it as a broadcast limited to this
 * app's package.
 */
package sg.bigo.game.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.env.EnvConfig;
import sg.bigo.game.localization.LanguageUtils;
import sg.bigo.game.localization.LocalizationManager;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.profile.userinfo.ClientInfoManager;
import sg.bigo.game.settings.feedback.FeedbackDialog;
import sg.bigo.game.ui.CommonLayout;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.dialog.MDDialog;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.push.PushPayload;

public class SettingActivity extends AppBaseActivity {
    public static final String TAG = "SettingActivity";
    /**
     * Assigned in initView, which runs again on every locale change.
     */
    AppPrefs appPref;
    ImageView iv_settings_btn_sound, iv_settings_btn_music, iv_settings_language_english, iv_settings_language_india;
    private TextView tv_settings_function_fb_login;
    private Button btn_settings_switch_net_env;
    FeedbackDialog mFeedbackDialog;


    /**
     * Handles the environment button, both language icons and the login, rules, feedback and
     * privacy entries.
     */
    ButtonTouchListener onButtonClickAnimationListener = new SettingClickListener(this, true);

    /**
     * Attached only to the sound and music toggles.
     */
    ButtonTouchListener onButtonClickListener = new SettingSoundClickListener(this);

    private TextView tv_setting_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // These three actions all refresh the login label in onBusEvent; the subscription ends in
        // onDestroy.
        BusProvider.getBroadcastBus().subscribe(this
                , "sg.bigo.chickfight.action.LOGIN_GUEST_SUCCESS"
                , "sg.bigo.chickfight.action.LOGIN_SUCCESS"
                , "sg.bigo.chickfight.action.LOGOUT_SUCCESS"
        );
        initView();
    }

    private void initView() {
        // Runs after each setContentView, so it must rebind every field and listener from scratch.
        appPref = AppPrefs.getSharedPreferences();
        iv_settings_btn_sound = findViewById(R.id.iv_settings_btn_sound);
        iv_settings_btn_music = findViewById(R.id.iv_settings_btn_music);
        iv_settings_language_english = findViewById(R.id.iv_settings_language_english);
        iv_settings_language_india = findViewById(R.id.iv_settings_language_india);
        btn_settings_switch_net_env = findViewById(R.id.btn_settings_switch_net_env);
        tv_settings_function_fb_login = findViewById(R.id.tv_settings_function_fb_login);
        // The environment button is made visible and clickable only when isDebugMode returns
        // false; otherwise it keeps its visibility from the layout.
        if (!BuildModeFlags.isDebugMode()){
            btn_settings_switch_net_env
                    .setVisibility(View.VISIBLE);
            btn_settings_switch_net_env
                    .setOnTouchListener(onButtonClickAnimationListener);
        }

        tv_setting_version = findViewById(R.id.tv_setting_version);
        // Each toggle's selected state mirrors the stored preference or current language at the
        // moment initView runs.
        iv_settings_btn_sound.setSelected(appPref.isSoundOn());
        iv_settings_btn_music.setSelected(appPref.isMusicOn());
        iv_settings_language_english.setSelected(LanguageUtils.isCurrentLanguage("en"));
        iv_settings_language_india.setSelected(LanguageUtils.isCurrentLanguage("in"));
        // Login type 1 shows the logout text and any other type shows the login prompt; onBusEvent
        // repeats the same check.
        tv_settings_function_fb_login.setText(UserCenter.getInstance().getCurrentUser().getLoginType() == 1 ?
                getResources().getString(R.string.logout) : getResources().getString(R.string.login_with_fb));
        iv_settings_btn_sound.setOnTouchListener(onButtonClickListener);
        iv_settings_btn_music.setOnTouchListener(onButtonClickListener);
        iv_settings_language_english.setOnTouchListener(onButtonClickAnimationListener);
        iv_settings_language_india.setOnTouchListener(onButtonClickAnimationListener);
            ((CommonLayout) findViewById(R.id.cl_head)).setBackCallback(this::onBackPressed);
        findViewById(R.id.cl_settings_function_fb_login).setOnTouchListener(onButtonClickAnimationListener);
        findViewById(R.id.tv_settings_function_rules).setOnTouchListener(onButtonClickAnimationListener);
        findViewById(R.id.tv_settings_function_feedback).setOnTouchListener(onButtonClickAnimationListener);
        findViewById(R.id.tv_settings_function_privacy).setOnTouchListener(onButtonClickAnimationListener);
        // Joins the name and code with a dash; for example, name 1.2 and code 5 give "1.2-5".
        tv_setting_version.setText(AppUtils.getVersionName()+"-"+AppUtils.getVersionCode());
    }


    /**
     * Applies English only; if setLanguage returns false, the icons stay as they are and nothing
     * is uploaded.
     */
    final void switchLanguage() {
        if (LocalizationManager.getInstance().setLanguage(this, "en")) {
            iv_settings_language_english.setSelected(true);
            iv_settings_language_india.setSelected(false);
            ClientInfoManager.Ins.checkAndUpload(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBroadcastBus().unsubscribe(this);
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle extras) {
        super.onBusEvent(action, extras);
        switch (action) {
            case "sg.bigo.chickfight.action.LOGIN_GUEST_SUCCESS":
            case "sg.bigo.chickfight.action.LOGIN_SUCCESS":
            case "sg.bigo.chickfight.action.LOGOUT_SUCCESS":
                // Re-reads the login type after the bus action instead of trusting the action
                // name.
                tv_settings_function_fb_login.setText(UserCenter.getInstance().getCurrentUser().getLoginType() == 1 ?
                        getResources().getString(R.string.logout) : getResources().getString(R.string.login_with_fb));

                LevelLogFacade.info(TAG, "onBusEvent() called with: event = [" + action + "], extras = [" + extras + "]");
                break;
        }
    }

    @Override
    public void onLocaleChanged(Locale newLocale) {
        super.onLocaleChanged(newLocale);
        LevelLogFacade.info(TAG, "onLocaleChanged() called with: newLocale = [" + newLocale + "]");
        // Re-inflating lets the new locale's strings load, which replaces every view, so initView
        // must bind them again.
        setContentView(R.layout.activity_setting);
        initView();
    }



    /**
     * Returns an empty string when the package lookup fails, and showEnvSelection then leaves out
     * the version line.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    AppUtils.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            version = pInfo.versionName + "-" + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return version;
    }

    final void showEnvSelection() {
        // The message holds the environment name and uid, and a version line when one is known.
        StringBuilder msg = new StringBuilder("当前环境:" + EnvConfig.getEnvName() + ", uid: " + UserSession.getUid());
        String version = getVersion();
        if (!TextUtils.isEmpty(version)) {
            msg.append("\n").append("version:").append(version);
        }
        MDDialog.newBuilder()
                .content(msg)
                .cancelable(true)
                .items(new CharSequence[]{"生产环境", "联调环境", "提测环境"})
                .itemsCallback((dialog, itemView, position, text) -> {
                    // The list position of the tapped item, 0 to 2, is saved, and then the login
                    // session is cleared.
                    EnvConfig.saveEnv(position);
                    ToastUtils.showToast("已切换，杀进程重进后生效..");
                    UserCenter.getInstance().clearLoginSession();
                })
                .build()
                .showWithActivity(this);
    }

    /**
     * Asks for 1 to 200 characters of text; DeepLinkDialogListener receives the input.
     */
    private void testDeepLinkPush() {
        MDDialog.newBuilder()
                .inputMode()
                .content("input deeplink")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(1, 200, getResources().getColor(android.R.color.holo_red_light))
                .cancelable(true)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .inputCallback(new DeepLinkDialogListener(this))
                .build()
                .showWithActivity(this);
    }

    /**
     * The same string fills both the content and the deepLink field of the payload.
     */
    final void sendDeepLinkPushBroadcast(String deepLink) {
        PushPayload payloadBody = new PushPayload();
        payloadBody.type = 203;
        payloadBody.title = "Test Deeplink Push";
        payloadBody.content = deepLink;
        payloadBody.deepLink = deepLink;
        payloadBody.style = 1;
        payloadBody.icon = "";
        payloadBody.extra = "";

        Intent intent = new Intent("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA");
        // Limiting the intent to this app's package keeps the broadcast inside the app.
        intent.setPackage(AppUtils.getPackageName());
        intent.putExtra("extra_payload", PushPayload.encode(payloadBody));
        intent.putExtra("extra_push_cmd", 1);
        intent.putExtra("extra_push_type", 1);
        intent.putExtra("extra_cur_uid", UserSession.getUid());
        sendBroadcast(intent);
    }

    final void fbLogin() {
        // Starts auth login with a different string argument than the profile screen uses.
        UserCenter.getInstance().loginWithAuth(this, "2", new SettingAuthCallback(this));
    }

    /**
     * No stage is handled here, so a successful auth stage leaves the screen open.
     */
    final void processAuthStageSucceed(int stage) {
        switch (stage) {
            default:
                break;
        }
    }

    /**
     * Same mapping as on the profile screen: only stage 2 with a resCode gives feedback, for codes
     * 13, 415 and 401.
     */
    final void processAuthStageError(int stage, Map<String, Object> errParams) {
        if (stage == 2) {
            if ((errParams != null && errParams.containsKey("resCode"))) {
                final int code = ((Integer) errParams.get("resCode"));
                switch (code) {
                    case 13:
                    case 415:
                        ToastUtils.showToastResId(R.string.failed_to_connect_to_server, 1);
                        break;
                    case 401:
                        ToastUtils.showToast(Strings.formatResource(R.string.third_part_token_invalid,
                                new Object[]{"facebook", "facebook"}));
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
