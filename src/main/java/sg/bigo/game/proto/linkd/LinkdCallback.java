package sg.bigo.game.proto.linkd;

import android.os.Bundle;
import android.os.RemoteException;

import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.sdk.network.report.LoginStatManager;
import sg.bigo.svcapi.BundleCallback;

class LinkdCallback implements BundleCallback {
    final LinkdWrapper owner;
    final LoginResultListener listener;
    final String requestKey;

    LinkdCallback(LinkdWrapper owner, String requestKey, LoginResultListener listener) {
        this.owner = owner;
        this.requestKey = requestKey;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle result) {
        // The code is reported to LoginStatManager under requestKey even when there is no listener.
        // Code 0 means success; any other code goes to onFailure with the result_data text. A
        // RemoteException from the listener is caught and not rethrown.
        int resultCode = result.getInt("result_code");
        LoginStatManager.getInstance().finishSession(this.requestKey, resultCode);
        String desc = result.getString("result_data");
        if (this.listener != null) {
            try {
                if (resultCode == 0) {
                    this.listener.onSuccess();
                } else {
                    this.listener.onFailure(resultCode, desc);
                }
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
