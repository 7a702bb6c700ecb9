/*
 * Receives the server's reply to one client-info upload. On success, it stores in the manager the
 * hash of the request that was sent and its uid, which the manager checks before it sends again.
 */
package sg.bigo.game.profile.userinfo;

import sg.bigo.game.profile.userinfo.protocol.ClientInfoReq;
import sg.bigo.game.profile.userinfo.protocol.ClientInfoRes;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.log.LevelLogFacade;

class ClientInfoCallback extends RequestCallback<ClientInfoRes> {
    final ClientInfoReq req;
    final ClientInfoManager manager;
    final int uid;

    ClientInfoCallback(ClientInfoManager manager, ClientInfoReq req, int uid) {
        this.manager = manager;
        this.req = req;
        this.uid = uid;
    }

    @Override
    public void onResponse(ClientInfoRes iProtocol) {
        LevelLogFacade.info("ClientInfoManager", "onResponse() called with: iProtocol = [" + iProtocol + "]");
        // Only resCode 200 stores these marks. Other codes leave them unchanged, and so does
        // onTimeout, so the next trigger sends even identical data again.
        if (iProtocol.resCode == 200) {
            manager.mLastUploadReqHashcode = req.hashCode();
            manager.mLastUid = uid;
        } else {
            LevelLogFacade.warn("ClientInfoManager", "onResponse() called with: iProtocol = [" + iProtocol + "]");
        }
    }

    @Override
    public void onTimeout() {
        LevelLogFacade.info("ClientInfoManager", "onTimeout() called");
    }
}
