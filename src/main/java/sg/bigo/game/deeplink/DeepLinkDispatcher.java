package sg.bigo.game.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;

import sg.bigo.log.LogFacade;

/**
 * Dispatcher ought to find correct {@link DeepLinkHandler} to dispatch.
 *
 */
public abstract class DeepLinkDispatcher {

    public abstract List<DeepLinkHandler> getHandlers();

    /**
     * Find the first correct Handler to handle this link.
     *
     * @param activity owner which dispatches the link
     * @param link     target link string
     * @return target Handler
     */
    @Nullable
    public DeepLinkHandler findHandler(Activity activity, String link) {
        List<DeepLinkHandler> handlers = getHandlers();
        // The first match wins, so the order of getHandlers() decides overlapping patterns.
        // activity plays no part in matching.
        for (DeepLinkHandler handler : handlers) {
            Matcher matcher = handler.getPattern().matcher(link);
            if (matcher.matches()) {
                return handler;
            }
        }
        return null;
    }

    public DeepLinkHandler findHandler(String url) {
        return findHandler(null, url);
    }

    /**
     * Returns false with no side effect when nothing matches. Otherwise it returns true after the
     * handler runs, whatever the handler did.
     */
    public boolean dispatch(Activity activity, String link, Intent intent, Intent fallback) {
        DeepLinkHandler deepLinkHandler = findHandler(activity, link);
        if (deepLinkHandler != null) {
            LogFacade.info("like-link", "dispatch " + deepLinkHandler);
            deepLinkHandler.handle(activity, link, intent, fallback);
            return true;
        }
        return false;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Any two instances of the same class are equal, so addDispatcher keeps one dispatcher per
        // class.
        return TextUtils.equals(obj.getClass().getName(), this.getClass().getName());
    }
}
