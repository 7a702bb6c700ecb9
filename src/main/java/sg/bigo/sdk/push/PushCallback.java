package sg.bigo.sdk.push;

/**
 * The outcome of one push server request: its result, or a timeout when no answer came.
 */
public interface PushCallback<T> {
    void onResult(T result);

    void onTimeout();
}
