/*
 * Routes deep links through two ordered lists of dispatchers held by one process-wide instance.
 * Primary dispatchers are tried first, and the fallback list is tried only when none of them takes
 * the link. The can-resolve methods only match patterns, while the dispatch methods also run the
 * matched handler. Every static entry point returns false for a null activity or an empty link.
 */
package sg.bigo.game.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkManager {

	public static final String TAG = DeepLinkManager.class.getSimpleName();

	/**
	 * Primary dispatchers, tried in insertion order; addDispatcher is the only method here that
	 * fills this list.
	 */
	public List<DeepLinkDispatcher> dispatchers = new ArrayList<>();
	public List<DeepLinkDispatcher> fallbackDispatchers = new ArrayList<>();

	/**
	 * The instance is built the first time getInstance touches this holder class, and the JVM's
	 * class-initialization locking makes that happen once.
	 */
	private static final class Holder {
		static final DeepLinkManager instance = new DeepLinkManager();
	}

	public static DeepLinkManager getInstance() {
		return Holder.instance;
	}

	public DeepLinkManager addDispatcher(DeepLinkDispatcher deepLinkDispatcher) {
		// contains uses DeepLinkDispatcher.equals, which compares class names, so a second
		// instance of an already registered dispatcher class is ignored. The call still returns
		// this for chaining.
		if (deepLinkDispatcher == null || dispatchers.contains(deepLinkDispatcher)) {
			return this;
		}
		dispatchers.add(deepLinkDispatcher);
		return this;
	}

	// only checks whether any primary or fallback dispatcher can resolve the link
	public static boolean handleLink(Activity activity, String linkUrl) {
		boolean handleSuccess = canResolve(activity, linkUrl);
		if (!handleSuccess) {
			handleSuccess = canResolveFallback(activity, linkUrl);
		}
		return handleSuccess;
	}

	public static boolean dispatchLink(Activity activity, String linkUrl) {
		// Same as routeLink, but the handler receives no primary and no fallback intent.
		return routeLink(activity, linkUrl, null, null);
	}

	public static boolean routeLink(Activity activity, String link, Intent primary, Intent fallback) {
		// The first dispatcher whose handler pattern matches wins and the search stops there, even
		// if that handler then ignores the link.
		boolean handleSuccess = dispatchPrimary(activity, link, primary, fallback);
		if (!handleSuccess) {
			handleSuccess = dispatchFallback(activity, link, primary, fallback);
		}
		return handleSuccess;
	}

	public static boolean canResolve(Activity activity, String linkUrl) {
		if (activity == null || TextUtils.isEmpty(linkUrl)) return false;
		for (DeepLinkDispatcher dispatcher : getInstance().dispatchers) {
			// findHandler(String) passes a null activity, so the activity is only checked above
			// and plays no part in matching.
			if (dispatcher.findHandler(linkUrl) != null) {
				return true;
			}
		}
		return false;
	}

	public static boolean dispatchPrimary(Activity activity, String link, Intent primary, Intent fallback) {
		if (activity == null || TextUtils.isEmpty(link)) return false;
		for (DeepLinkDispatcher dispatcher : getInstance().dispatchers) {
			if (dispatcher.dispatch(activity, link, primary, fallback)) {
				return true;
			}
		}
		return false;
	}

	public static boolean canResolveFallback(Activity activity, String linkUrl) {
		if (activity == null || TextUtils.isEmpty(linkUrl)) return false;
		for (DeepLinkDispatcher dispatcher : getInstance().fallbackDispatchers) {
			if (dispatcher.findHandler(linkUrl) != null) {
				return true;
			}
		}
		return false;
	}

	public static boolean dispatchFallback(Activity activity, String link, Intent primary, Intent fallback) {
		if (activity == null || TextUtils.isEmpty(link)) return false;
		for (DeepLinkDispatcher dispatcher : getInstance().fallbackDispatchers) {
			if (dispatcher.dispatch(activity, link, primary, fallback)) {
				return true;
			}
		}
		return false;
	}

}
