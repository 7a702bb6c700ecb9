/*
 * Shows a web page in a WebView, taking the URL and title from intent extras. onCreate inflates
 * the layout and sets up views and WebView settings in initView. It then sets the title and loads
 * the URL when each is non-empty. Two inner clients drive the page: one refuses navigation to
 * non-http(s) URLs and logs loaded resources, and the other moves a top progress bar and hides it
 * at 100. The Back key walks WebView history before closing the activity.
 */
package sg.bigo.game.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.network.NetworkConfig;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.game.utils.ChannelInfo;

public class WebActivity extends AppBaseActivity {
    /**
     * Intent extra keys read in onCreate for the URL to load and the title to show; either may be
     * absent, and an absent or empty value is skipped.
     */
    public static final String PARAM_WEB_URL = "web_url";
    public static final String PARAM_WEB_TITLE = "web_title";

    private ImageView iv_back;
    private TextView tv_title;
    private ProgressBar pb_top;
    private WebView web_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.rl_top).setPadding(0, 0, 0, 0);

        final String url = getIntent().getStringExtra(PARAM_WEB_URL);
        final String title = getIntent().getStringExtra(PARAM_WEB_TITLE);

        // Must run before the title and URL are applied, since tv_title and web_view are assigned
        // in initView.
        initView();

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());

        tv_title = (TextView) findViewById(R.id.tv_title);
        pb_top = (ProgressBar) findViewById(R.id.pb_top);
        web_view = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = web_view.getSettings();
        // No-cache mode together with the disabled app cache makes each load go to the network
        // instead of reusing cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);
        web_view.requestFocus();
        web_view.setWebViewClient(new UrlFilterWebViewClient());
        web_view.setWebChromeClient(new ProgressWebChromeClient());
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // The custom string from getWebUserAgent replaces the WebView's default user agent.
        webSettings.setUserAgentString(getWebUserAgent());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Builds a space-separated string of name/value pairs: platform SDK level, app agent with
     * version name, chosen language, channel, version code, and the SDK level again. With SDK 29
     * the string starts "Android/29 " and ends " os_ver_code/29".
     */
    public String getWebUserAgent() {
        Context context = AppState.getAppContext();
        final String ua = "Android/" + Build.VERSION.SDK_INT + " " + NetworkConfig.userAgent + "/"
            + AppUtils.getVersionName()
            + " lang/"
            + AppPrefs.getSharedPreferences().getUserSpecifiedLanguage()
            + " channel/"
            + ChannelInfo.getChannel()
            + " version/"
            + AppUtils.getVersionCode()
            + " os_ver_code/"
            + Build.VERSION.SDK_INT;
        LevelLogFacade.info("AppBaseActivity", "getWebUserAgent() called " + ", ua is [" + ua + ']');
        return ua;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, Back goes back one page, shows the progress bar and consumes
        // the key. Otherwise the key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view != null && web_view.canGoBack()) {
            pb_top.setVisibility(View.VISIBLE);
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the top progress bar in step with page loading: each update shows the bar with the new
     * value.
     */
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb_top.setVisibility(View.VISIBLE);
            pb_top.setProgress(newProgress);
            pb_top.postInvalidate();
            // At 100 the bar is shown and then hidden within the same call, so it ends up gone
            // once loading finishes.
            if (newProgress == 100) {
                pb_top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returning true tells the WebView this class has handled the URL, so the page does not
     * navigate to it.
     */
    class UrlFilterWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                LevelLogFacade.verbose("shouldOverrideUrlLoading", "shouldOverrideUrlLoading url not http or https so return");
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Each resource the page loads is logged at verbose level with its URL.
            super.onLoadResource(view, url);
            LevelLogFacade.verbose("onLoadResource", "url=" + url);
        }
    }
}
