package sg.bigo.game.network.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Only NullPointerExceptions are caught; IOExceptions from the chain pass through untouched.
 */
public final class SslSessionInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (NullPointerException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // matches() needs the whole lowercased message to fit. For example, "SSL_SESSION ==
            // null" matches but "bad ssl_session" does not.
            String message = e.getMessage();
            // A null ssl_session NPE is reported as an IOException so the call fails like a network error
            if (TextUtils.isEmpty(message) || !message.toLowerCase().matches("ssl_session.*null")) {
                throw e;
            }
            throw new IOException(message);
        }
    }
}
