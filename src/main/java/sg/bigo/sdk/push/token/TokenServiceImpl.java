/*
 * Turns token calls into protocol requests sent through a RequestSender: updates carry the uid,
 * app id, token bytes and a server-side type code, and removals carry just the uid and app id.
 * TokenUpdateCallback and TokenRemoveCallback pass the responses back to the PushCallback.
 */
package sg.bigo.sdk.push.token;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushCallback;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.proto.RemoveTokenReq;
import sg.bigo.sdk.push.proto.UpdateTokenReq;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;

public class TokenServiceImpl implements TokenService {
    private final AppInfo uidProvider;
    private final RequestSender pushService;

    public TokenServiceImpl(AppInfo uidProvider, RequestSender pushService) {
        this.uidProvider = uidProvider;
        this.pushService = pushService;
    }

    @Override
    public void updateToken(int myUid, @NonNull String token, int type, @Nullable PushCallback<Integer> callback) {
        int serverType = toServerTokenType(type);
        UpdateTokenReq req = new UpdateTokenReq();
        req.uid = myUid;
        req.appId = uidProvider.getAppId();
        // getBytes uses the platform default charset.
        req.token = token.getBytes();
        // An unmapped type becomes -1 and is still sent.
        req.tokenType = (short) serverType;
        LogFacade.info("bigo-push", "updateTokenToServer type=" + type + ", uid="
                + (req.uid & 0xFFFFFFFFL));
        pushService.send(req, new TokenUpdateCallback(this, callback));
    }

    @Override
    public void removeToken(int uid, PushCallback<Integer> callback) {
        RemoveTokenReq req = new RemoveTokenReq();
        req.uid = uid;
        req.appId = uidProvider.getAppId();
        pushService.send(req, new TokenRemoveCallback(this, callback));
    }

    public int toServerTokenType(int type) {
        // Two settings pick among the constant sets: alt or standard codes, and FCM-only mode, in
        // which types 2 and 3 also map to -1.
        final boolean server = PushConfig.useAltTokenType();
        if (PushConfig.isFcmOnly()) {
            switch (type) {
                case 1:
                    return server ? UpdateTokenReq.TYPE_FCM_ONLY_ALT : UpdateTokenReq.TYPE_FCM_ONLY;
                default:
                    return -1;
            }
        }
        switch (type) {
            case 1:
                return server ? UpdateTokenReq.TYPE_FCM_ALT : UpdateTokenReq.TYPE_FCM;
            case 2:
                return server ? UpdateTokenReq.TYPE_MIPUSH_ALT : UpdateTokenReq.TYPE_MIPUSH;
            case 3:
                return server ? UpdateTokenReq.TYPE_HWPUSH_ALT : UpdateTokenReq.TYPE_HWPUSH;
            default:
                return -1;
        }
    }
}
