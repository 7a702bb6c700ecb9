/*
 * Persists all token state in the private SharedPreferences file bigosdk_push: one saved token and
 * save time per channel type, the record of the last upload, a pending uid whose token must be
 * removed, and a flag set when a rejected token was seen. It also chooses which channel's token to
 * upload, preferring FCM on networks whose operator code does not start with 460, then mipush,
 * hwpush and FCM again, each only with a saved token. Every method reads the Context from
 * PushReporter.getContext, so that must be available first.
 */
package sg.bigo.sdk.push.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushReporter;
import sg.bigo.sdk.push.fcm.FcmPushManager;
import sg.bigo.svcapi.util.AdIdStore;

public class TokenStorage {

    private static final String TOKEN_STORE = "bigosdk_push";

    /**
     * Keys for the last uploaded record, written together by saveUploadedRecord.
     */
    private static final String KEY_UPLOAD_TOKEN = "uploaded_token";
    private static final String KEY_UPLOAD_TYPE = "uploaded_type";
    private static final String KEY_UPLOAD_UID = "uploaded_uid";
    private static final String KEY_UPLOAD_TIME = "uploaded_time";
    private static final String KEY_UPLOAD_CLIENT_VERSION = "uploaded_client_ver";

    private static final String DELETE_UID = "delete_uid";
    /**
     * Per-type prefixes with the type number appended, e.g. type 2 uses save_token_type_2 and
     * save_time_type_2.
     */
    private static final String KEY_SAVE_TOKEN = "save_token_type_";
    private static final String KEY_SAVE_TIME = "save_time_type_";

    private static final String KEY_INVALID_TOKEN_EXISTED = "invalid_token_existed_this_device";

    public static void loadUploadedRecord(UploadedTokenRecord record) {
        SharedPreferences sp = PushReporter.getContext().getSharedPreferences(
                TOKEN_STORE, Context.MODE_PRIVATE);
        // Uids are stored as unsigned longs and narrowed back, so a stored 4294967295 returns -1.
        // The defaults are uid 0, an empty token, type -1 and version 0, and the empty token makes
        // needsUpdate true for any new token.
        int uid = (int) sp.getLong(KEY_UPLOAD_UID, 0);
        String token = sp.getString(KEY_UPLOAD_TOKEN, "");
        long time = sp.getLong(KEY_UPLOAD_TIME, 0);
        int type = sp.getInt(KEY_UPLOAD_TYPE, -1);
        int clientVersion = sp.getInt(KEY_UPLOAD_CLIENT_VERSION, 0);

        record.setToken(token);
        record.setUid(uid);
        record.setTimestamp(time);
        record.setType(type);
        record.setClientVersion(clientVersion);
    }

    public static void loadTokenInfo(TokenInfo tokenInfo) {
        // The type must be set before this call; a type with nothing saved loads an empty string.
        tokenInfo.setToken(getSavedToken(tokenInfo.getType()));
    }

    public static void saveUploadedRecord(UploadedTokenRecord record) {
        // apply writes asynchronously; later reads in this process still see the new values.
        PushReporter.getContext().getSharedPreferences(TOKEN_STORE, Context.MODE_PRIVATE).edit()
                .putString(KEY_UPLOAD_TOKEN, record.getToken())
                .putInt(KEY_UPLOAD_TYPE, record.getType())
                .putLong(KEY_UPLOAD_TIME, record.getTimestamp())
                .putLong(KEY_UPLOAD_UID, record.getUid() & 0xFFFFFFFFL)
                .putInt(KEY_UPLOAD_CLIENT_VERSION, record.getClientVersion())
                .apply();
    }

    public static void saveTokenInfo(TokenInfo tokenInfo) {
        String key = KEY_SAVE_TOKEN + tokenInfo.getType();
        String key2 = KEY_SAVE_TIME + tokenInfo.getType();
        PushReporter.getContext().getSharedPreferences(TOKEN_STORE, Context.MODE_PRIVATE).edit()
                .putString(key, tokenInfo.getToken())
                .putLong(key2, System.currentTimeMillis())
                .apply();
    }

    public static void saveDeleteUid(int uid) {
        // Stored as unsigned like the upload uid; 0 means no delete is pending.
        PushReporter.getContext().getSharedPreferences(TOKEN_STORE, Context.MODE_PRIVATE).edit()
                .putLong(DELETE_UID, uid & 0xFFFFFFFFL)
                .apply();
    }

    private static String getSavedToken(int type) {
        String key = KEY_SAVE_TOKEN + type;
        return PushReporter.getContext().getSharedPreferences(
                TOKEN_STORE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getUploadedType() {
        return PushReporter.getContext().getSharedPreferences(
                TOKEN_STORE, Context.MODE_PRIVATE).getInt(KEY_UPLOAD_TYPE, -1);
    }

    public static int getDeleteUid() {
        return (int) PushReporter.getContext().getSharedPreferences(
                TOKEN_STORE, Context.MODE_PRIVATE).getLong(DELETE_UID, 0);
    }

    public static boolean isTokenInvalid(String token, int type) {
        // Any empty token is invalid; only FCM tokens (type 1) are also checked against the
        // keyword list.
        return TextUtils.isEmpty(token) || (type == 1
                && !FcmPushManager.isValidToken(token));
    }

    public static void deleteFcmToken(int type) {
        // Other types do nothing here.
        if (type == 1) {
            try {
                FcmPushManager.deleteFcmToken();
            } catch (IOException e) {
                // The failure is printed, not rethrown, so callers carry on.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static void setInvalidTokenExisted(boolean existed) {
        // The setter and getter append the same _uidd suffix, so they share one key.
        PushReporter.getContext().getSharedPreferences(TOKEN_STORE, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_INVALID_TOKEN_EXISTED + "_uidd", existed)
                .apply();
    }

    public static boolean isInvalidTokenExisted() {
        return PushReporter.getContext().getSharedPreferences(TOKEN_STORE, Context.MODE_PRIVATE)
                .getBoolean(KEY_INVALID_TOKEN_EXISTED + "_uidd", false);
    }

    /**
     * A type of -1 asks for the best available channel, while a fixed type returns that type or
     * -1. Example: on a network whose code starts with 460, with mipush supported and saved, -1
     * yields 2; asking for 1 skips the first branch and needs FCM support plus a saved FCM token.
     */
    public static int chooseTokenType(int type) {
        int tokenType = -1;

        // overseas network prefers fcm
        if (type == -1
                && isOverseasNetwork()
                && !TextUtils.isEmpty(getSavedToken(1))) {
            // This branch checks only that an FCM token is saved, not isFcmSupported.
            tokenType = 1;
        }
        // then mipush
        else if ((type == -1 || type == 2)
                && PushConfig.isMiPushSupported()
                && !TextUtils.isEmpty(getSavedToken(2))) {
            tokenType = 2;
        }
        // then hwpush
        else if ((type == -1 || type == 3)
                && PushConfig.isHwPushSupported()
                && !TextUtils.isEmpty(getSavedToken(3))) {
            tokenType = 3;
        }
        // then fcm
        else if ((type == -1 || type == 1)
                && PushConfig.isFcmSupported(PushReporter.getContext())
                && !TextUtils.isEmpty(getSavedToken(1))) {
            tokenType = 1;
        }
        return tokenType;
    }

    private static boolean isOverseasNetwork() {
        String opCode = AdIdStore.getNetworkOperator(PushReporter.getContext());
        // An empty operator code counts as overseas; only a code starting with 460 counts as not.
        return !(!TextUtils.isEmpty(opCode) && opCode.startsWith("460"));
    }
}
