package sg.bigo.sdk.push.callback;

/**
 * The outcome of a token request made through the push service: the server's code, or an error
 * code when no answer came (13 for a timeout).
 */
public abstract class ResultCallback {
    public abstract void onResult(int resCode);

    public abstract void onError(int error);
}
