/*
 * Runs on app launch and routes the user to HomeActivity. If the activity is not the task root it
 * finishes at once. Otherwise, when the language is still the default one, the language dialog is
 * shown first and the gender dialog follows when no sex is set, then the app goes home; when a
 * language is already chosen it goes straight home without the gender check. The launch source is
 * passed to HomeActivity as an int extra.
 */
package sg.bigo.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Set;

import sg.bigo.chickfight.R;
import sg.bigo.game.localization.LanguageUtils;
import sg.bigo.game.localization.LocalizationManager;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.report.LaunchReporter;
import sg.bigo.game.settings.guide.GenderSelectDialog;
import sg.bigo.game.settings.guide.LanguageSelectDialog;
import sg.bigo.game.venus.VenusManager;
import sg.bigo.log.LevelLogFacade;

public class LaunchActivity extends AppBaseActivity {
    private static final String TAG = "LaunchActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second instance above an existing task closes immediately and skips init and the
        // install report.
        if (!isTaskRoot()) {
            finish();
        } else {
            VenusManager.init(this);

            launchStrategy();

            LaunchReporter.reportNewInstall();
        }
    }

    private void launchStrategy() {
        LevelLogFacade.info(TAG, "launchStrategy");
        if (LocalizationManager.isDefaultLanguage()) {
            // The layout is set only on this path, to give the dialog a screen behind it; goHome
            // paths never inflate a layout here.
            LanguageUtils.enabled = true;
            initView(); // we pre-initView for LanguageSelectDialog show

            LanguageSelectDialog languageSelectDialog = LanguageSelectDialog.newInstance();
            languageSelectDialog.setOnLanguageSelectCallback(language -> {
                // The chosen language is not used here; the dialog is dismissed before the gender
                // step starts.
                languageSelectDialog.dismiss();
                launchGenderSettings();
            });

            languageSelectDialog.show(getSupportFragmentManager());
        } else {
            goHome();
        }
    }

    private void launchGenderSettings() {
        // 未设置性别
        if (UserPrefs.getSharedPreferences().getSex() < 0) {
            GenderSelectDialog genderSelectDialog = GenderSelectDialog.newInstance(1);

            genderSelectDialog.setGenderSelectListener(() -> {
                // 性别设置成功后
                genderSelectDialog.dismiss();
                goHome();
            });
            genderSelectDialog.show(getSupportFragmentManager());
        } else {
            goHome();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_launch);
    }

    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("key_launch_from", getLaunchFrom());
        startActivity(intent);
        // Finishing keeps this screen out of the back stack behind HomeActivity.
        finish();
    }

    /**
     * A non-zero key_launch_from extra wins, e.g. 3 returns 3; with no extra, a launcher-category
     * intent gives 1; anything else, including a null intent, gives 0.
     */
    private int getLaunchFrom() {
        int launchFrom = 0;
        Intent intent = getIntent();
        if (intent == null) {
            return launchFrom;
        }

        launchFrom = intent.getIntExtra("key_launch_from", 0);
        if (launchFrom != 0) {
            return launchFrom;
        }

        // Launcher进的游戏
        Set<String> set = intent.getCategories();
        if (set != null && set.contains(Intent.CATEGORY_LAUNCHER)) {
            launchFrom = 1;
        }
        return launchFrom;
    }

    @Override
    protected String tag() {
        return TAG;
    }

}
