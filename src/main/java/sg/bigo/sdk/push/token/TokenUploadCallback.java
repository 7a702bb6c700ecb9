package sg.bigo.sdk.push.token;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.callback.ResultCallback;

/**
 * Success here is code 0, unlike 200 in the delete and invalidate callbacks.
 */
class TokenUploadCallback extends ResultCallback {
    final TokenManager manager;
    final UploadedTokenRecord record;
    final int uid;
    final String token;
    final int type;

    TokenUploadCallback(TokenManager manager, UploadedTokenRecord record, int uid, String token, int type) {
        this.manager = manager;
        this.record = record;
        this.uid = uid;
        this.token = token;
        this.type = type;
    }

    @Override
    public void onResult(int resCode) {
        // The record is saved only on success, so needsUpdate keeps returning true after a
        // failure.
        if (resCode == 0) {
            record.update(uid, token, type);

            if (TokenStorage.isInvalidTokenExisted()) {
                TokenReporter.reportTokenSaved(token);
                TokenStorage.setInvalidTokenExisted(false);
            }
        } else {
            // On code 2 the token is reported, the flag is set and the rejected token is deleted
            // when its type is 1. record.getType() is still the previously uploaded type here,
            // because the record is only updated on success.
            if (resCode == 2) {
                TokenReporter.reportTokenInvalid(token);
                TokenStorage.setInvalidTokenExisted(true);
                TokenStorage.deleteFcmToken(type);
            }
        }

        TokenReporter.reportUpdateResult(record.getType(), resCode);
    }

    @Override
    public void onError(int error) {
        LogFacade.warn("bigo-push", "updateTokenToServer, onError:" + error);
        // Only error 13 is reported; other errors are just logged.
        if (error == 13) {
            TokenReporter.reportUpdateResult(record.getType(), 13);
        }
    }
}
