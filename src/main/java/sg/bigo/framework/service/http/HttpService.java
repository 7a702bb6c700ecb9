package sg.bigo.framework.service.http;

import okhttp3.OkHttpClient;

/**
 * The Service that request Http(s).
 */
public interface HttpService extends HttpRequester {

	/**
	 * Set base url.
	 * @param url base url
	 */
	void setBaseUrl(String url);

	/**
	 * http client access.
	 */
	OkHttpClient getClient();

}
