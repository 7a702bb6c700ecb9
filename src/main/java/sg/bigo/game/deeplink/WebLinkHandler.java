package sg.bigo.game.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * WebLinkHandler
 */
final class WebLinkHandler extends DeepLinkHandler {


    private Pattern pattern;

    WebLinkHandler() {
        this.pattern = Pattern.compile(DeepLinkUtil.scheme + "://web[/]?(\\?.*)?");
    }

    @Override
    public Pattern getPattern() {
        return this.pattern;
    }

    @Override
    public void handle(Activity activity, String link, Intent intent, Intent fallback) {
        Uri.parse(link).getQueryParameter("url");
    }
}
