/*
 * Receives the reply to one SdkConfigManager config fetch. A response goes to handleFetchResult,
 * and a timeout resends with the same phone, country and version.
 */
package sg.bigo.game.sdkconfig;

import sg.bigo.game.proto.messages.GetAppVoiceModeRes;
import sg.bigo.svcapi.RequestCallback;

class FetchCallback extends RequestCallback<GetAppVoiceModeRes> {
    final SdkConfigManager outer;
    final String phone;
    final String countryCode;
    final int version;

    FetchCallback(SdkConfigManager manager, String phone, String country, int ver) {
        this.outer = manager;
        this.phone = phone;
        this.countryCode = country;
        this.version = ver;
    }

    @Override
    public void onResponse(GetAppVoiceModeRes response) {
        this.outer.handleFetchResult(response);
    }

    @Override
    public void onTimeout() {
        SdkConfigManager mgr = this.outer;
        // The counter lives on the manager and fetchConfig resets it. The first timeout makes it 1
        // and resends, the second 2 and resends, and the third 3 and stops, so each fetchConfig
        // gets at most two resends.
        mgr.retryCount++;
        if (this.outer.retryCount < 3) {
            this.outer.sendFetchRequest(this.phone, this.countryCode, this.version);
        }
    }
}
