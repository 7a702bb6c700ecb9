package sg.bigo.svcapi;

import android.os.Bundle;

/**
 * Receives the result of a connection or login step; "result_code" 0 means success.
 */
public interface BundleCallback {

    void onResult(Bundle result);
}
