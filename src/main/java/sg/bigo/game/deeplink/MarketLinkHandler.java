package sg.bigo.game.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

import sg.bigo.game.utils.MarketUtils;

/**
 * MarketLinkHandler
 */
final class MarketLinkHandler extends DeepLinkHandler {


    private Pattern pattern;

    MarketLinkHandler() {
        this.pattern = Pattern.compile(DeepLinkUtil.scheme + "://market[/]?(\\?.*)?");
    }

    @Override
    public Pattern getPattern() {
        return this.pattern;
    }


    @Override
    public void handle(Activity activity, String link, Intent intent, Intent fallback) {
        //bigogame://market?packagename=
        Uri uri = Uri.parse(link);
        String pkgName = uri.getQueryParameter("packagename");
        // A missing or empty packagename uses the overload without a package.
        if (TextUtils.isEmpty(pkgName)) {
            MarketUtils.openGooglePlayMarket(activity);
        } else {
            MarketUtils.openGooglePlayMarket(activity, pkgName);
        }

    }
}
