package sg.bigo.game.deeplink;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

/**
 * Handler is  responsible for process one link-pattern.
 *
 */
public abstract class DeepLinkHandler {


    /**
     * The pattern must match the whole link, because the dispatcher uses matches(), not find().
     */
    public abstract Pattern getPattern();

    /**
     * @param activity Owner activity
     * @param link     target link string
     */
    public abstract void handle(Activity activity, String link, Intent intent, Intent fallback);

}
