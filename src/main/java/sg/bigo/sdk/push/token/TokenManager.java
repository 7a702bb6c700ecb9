/*
 * Singleton that decides when and which token to send to the server. An upload starts from a new
 * token, from the link state callback or from FcmPushManager; it picks a type via
 * TokenStorage.chooseTokenType, loads that token, and checks the binder, the link, token validity
 * and the uploaded record before sending. Before an upload it may also remove a previous account's
 * token, and an invalid token triggers invalidation instead.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushManager;
import sg.bigo.sdk.push.linkd.LinkdStateListener;

public class TokenManager extends LinkdStateListener {
    private static TokenManager INSTANCE = new TokenManager();

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    private TokenManager() {
    }

    /**
     * Saving first matters because uploadTokenToServer picks from stored tokens, and the chosen
     * type may differ from the one just saved.
     */
    public void saveTokenAndUpload(String token, int type) {
        TokenInfo tokenInfo = TokenInfo.create(token, type);
        tokenInfo.save();
        uploadTokenToServer();
    }

    @Override
    public void onLinkdStateChanged(int stateOld) {
        // Only a reported value of 2 triggers an upload; other values are ignored.
        if (2 == stateOld) {
            uploadTokenToServer();
        }
    }

    public synchronized void uploadTokenToServer() {
        // -1 lets chooseTokenType pick by priority; getting -1 back means no supported type has a
        // saved token.
        int type = TokenStorage.chooseTokenType(-1);
        if (type == -1) {
            LogFacade.warn("bigo-push", "uploadTokenToServer but no avalible token");
            return;
        }
        TokenInfo tokenInfo = TokenInfo.loadFromStorage(type);
        updateTokenToServer(tokenInfo.getToken(), tokenInfo.getType());
    }

    private synchronized void updateTokenToServer(String token, int tokenType) {
        LogFacade.info("bigo-push", "updateTokenToServer tokenType = " + tokenType + ", token = " + token);
        if (!PushManager.getInstance().getService().isBinderAlive()) {
            LogFacade.warn("bigo-push", "updateTokenToServer but binder is dead");
            return;
        }
        if (!PushManager.getInstance().getService().isLinkdConnected()) {
            LogFacade.warn("bigo-push", "updateTokenToServer but linkd not connected");
            return;
        }
        int uid = PushManager.getInstance().getService().getUid();
        UploadedTokenRecord record = UploadedTokenRecord.loadRecord();

        // An empty or listed-invalid token makes the server copy be invalidated instead of
        // updated; this runs before needsUpdate, which would otherwise just skip an empty token.
        if (TokenStorage.isTokenInvalid(token, tokenType)) {
            invalidateTokenToServer();
            LogFacade.info("bigo-push", "updateTokenToServer invalidTokenToServer return");
            return;
        }

        // Skips when nothing changed and the last upload is under 12 hours old.
        if (!record.needsUpdate(uid, token, tokenType)) {
            LogFacade.info("bigo-push", "updateTokenToServer, not change return.");
            return;
        }

        // The recorded uid belongs to the previous upload, so a different current uid marks an
        // account switch.
        deleteOldToken(record.getUid(), uid);

        // The record and values travel with the callback, which writes the record only on success.
        PushManager.getInstance().getService().updateToken(uid, token, (short) tokenType, new TokenUploadCallback(this, record, uid, token, tokenType));
    }

    synchronized void invalidateTokenToServer() {
        if (!PushManager.getInstance().getService().isBinderAlive()) {
            LogFacade.warn("bigo-push", "invalidTokenToServer but binder is dead!");
            return;
        }

        LogFacade.info("bigo-push", "invalid token to server sent");
        int uid = PushManager.getInstance().getService().getUid();
        PushManager.getInstance().getService().removeToken(uid, new InvalidTokenCallback(this));
    }

    private void deleteOldToken(int oldUid, int uid) {
        int deleteUid = 0;
        int curUid = PushManager.getInstance().getService().getCurUid();
        int preUid = TokenStorage.getDeleteUid();
        // Example: recorded uid 100, current uid 200, getCurUid 100 and no pending delete, so 100
        // is stored and removed. If 100 is already pending, the else branch resends it; once
        // DeleteTokenCallback gets 200 it resets the pending uid to 0 and nothing more is sent.
        if (oldUid != uid && oldUid != 0 && oldUid == curUid && preUid != oldUid) {
            deleteUid = oldUid;
            TokenStorage.saveDeleteUid(deleteUid);
        } else {
            deleteUid = preUid;
        }
        if (deleteUid != 0) {
            LogFacade.info("bigo-push", "delete token to server sent");
            PushManager.getInstance().getService().removeToken(deleteUid, new DeleteTokenCallback(this));
        }
    }
}
