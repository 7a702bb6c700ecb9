/*
 * Base activity that keeps an activity's locale in step with LocalizationManager. The base context
 * is wrapped in attachBaseContext, locales are fixed before super.onCreate, and the activity is
 * registered as a locale listener from onCreate until onDestroy. When the locale changes, a
 * Configuration is built and passed through onConfigurationChanged so that updateConfiguration
 * applies it to the base context, then pixel density is adapted again. onAfterLocaleChanged then
 * notifies components over the component bus.
 */
package sg.bigo.game.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Locale;

import sg.bigo.chickfight.R;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.mvp.presenter.BasePresenter;
import sg.bigo.entframework.ui.EntBaseActivity;
import sg.bigo.game.autosize.AutoSizeHelper;
import sg.bigo.game.component.ComponentBusEvent;
import sg.bigo.game.localization.LanguageUtils;
import sg.bigo.game.localization.LocaleChangeListener;
import sg.bigo.game.localization.LocalizationContextDelegate;
import sg.bigo.game.localization.LocalizationManager;

public abstract class LocalizationActivity<T extends BasePresenter> extends EntBaseActivity<T>
        implements LocaleChangeListener {
    public static final String TAG = "LocalizationActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that anything created during the superclass setup already
        // sees the fixed locale.
        LocalizationContextDelegate.fixLocalesForActivity(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        initLocalization();
    }

    private void initLocalization() {
        LocalizationManager.getInstance().addLocaleListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Locales are fixed for the application each time the activity stops.
        LocalizationContextDelegate.fixLocalesForApplication(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addLocaleListener in initLocalization.
        LocalizationManager.getInstance().removeLocaleListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LocalizationContextDelegate.updateConfiguration(getBaseContext(), newConfig);
    }

    @Override
    public void onLocaleChanged(Locale newLocale) {
        Configuration newConfig = new Configuration();
        // setLocale is used on API 17 and newer; older versions set the public locale field
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newConfig.setLocale(newLocale);
        } else {
            newConfig.locale = newLocale;
        }

        // Calling this class's own onConfigurationChanged pushes the new locale into the base
        // context through updateConfiguration.
        onConfigurationChanged(newConfig);
        // 重新适配一次像素密度
        AutoSizeHelper.adapt(this);
    }

    @Override
    public void onAfterLocaleChanged(Locale newLocale) {
        // 语言切换完成后通知各组件
        getComponentHelp().getBus().post(ComponentBusEvent.EVENT_LOCALE_CHANGE, null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalizationContextDelegate.wrapContext(newBase));
    }

    public void switchLocale(Locale targetLocale) {
        if (targetLocale != null) {
            // Only the language part is passed, e.g. a pt_BR locale becomes "pt" and the country
            // is dropped.
            switchLocale(targetLocale.getLanguage());
        }
    }

    public void switchLocale(String languageCode) {
        if (!TextUtils.isEmpty(languageCode)) {
            // A null or empty code is ignored silently; an unsupported code shows a toast and
            // leaves the language unchanged.
            if (!LanguageUtils.hasDistinctRendering(languageCode)) {
                ToastUtils.showToastResId(R.string.language_not_support, 0);
                return;
            }

            LocalizationManager.getInstance().setLanguage(this, languageCode);
        }
    }
}
