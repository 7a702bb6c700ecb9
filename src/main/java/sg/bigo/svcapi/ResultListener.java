package sg.bigo.svcapi;

/**
 * Outcome of an operation that returns no value: success, or failure with its code.
 */
public interface ResultListener {

    void onSuccess();

    void onFailure(int code);
}
