/*
 * Handles the server reply to a third-party bind request sent by UserCenter.bindThirdPartAccount.
 * A response is logged, handed to the optional listener and reported with the bind type. A timeout
 * gives the listener failure code 13 and sends an error report.
 */
package sg.bigo.game.usersystem;

import sg.bigo.game.proto.bind.BindThirdPartResponse;
import sg.bigo.game.usersystem.bind.ThirdPartBindListener;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class BindThirdPartCallback extends RequestCallback<BindThirdPartResponse> {
    final ThirdPartBindListener listener;
    final UserCenter userCenter;
    /**
     * Bind type from the request; reportBind records "1" for type 1 and an empty value for any
     * other type.
     */
    final int type;

    BindThirdPartCallback(UserCenter userCenter, ThirdPartBindListener thirdPartBindListener, int type) {
        this.userCenter = userCenter;
        this.listener = thirdPartBindListener;
        this.type = type;
    }

    @Override
    public void onResponse(BindThirdPartResponse bindThirdPartResponse) {
        LevelLogFacade.debug("UserCenter", "bindThirdPartAccount onResponse() called with: response = [" + bindThirdPartResponse + "]");
        if (this.listener != null) {
            this.listener.onBindResult(bindThirdPartResponse);
        }
        UserReport.reportBind(this.type);
    }

    @Override
    public void onTimeout() {
        LevelLogFacade.debug("UserCenter", "bindThirdPartAccount onTimeout() called");
        if (this.listener != null) {
            this.listener.onBindFailed(13);
        }
        UserReport.reportLogoutError(String.valueOf(13));
    }
}
