/*
 * Builds statistics events for token uploads. The update result carries which channels the device
 * supports, which of them have a usable saved token, the selected type and the server result,
 * while the saved and invalid events send just the token.
 */
package sg.bigo.sdk.push.token;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushReporter;

public class TokenReporter {

    public static void reportUpdateResult(int type, int resCode) {
        Map<String, String> info = new HashMap<>();
        info.put("fcm_support", PushConfig.isFcmSupported(PushReporter.getContext()) ? "1" : "0");
        info.put("mipush_support", PushConfig.isMiPushSupported() ? "1" : "0");
        info.put("hwpush_support", PushConfig.isHwPushSupported() ? "1" : "0");
        // chooseTokenType with a fixed type returns that type only when the channel is supported
        // and has a saved token, so e.g. mipush_valid is 1 only if both hold for type 2.
        info.put("fcm_valid", TokenStorage.chooseTokenType(1) == 1 ? "1" : "0");
        info.put("mipush_valid", TokenStorage.chooseTokenType(2) == 2 ? "1" : "0");
        info.put("hwpush_valid", TokenStorage.chooseTokenType(3) == 3 ? "1" : "0");
        info.put("selected_type", String.valueOf(type));
        info.put("update_res", String.valueOf(resCode));

        SdkContextHolder.getInstance().reportEvent("011701001", info);
    }

    public static void reportTokenSaved(String token) {
        SdkContextHolder.getInstance().getEventReporter()
                .putData("token", token)
                .reportImmediately("050101032");
    }

    public static void reportTokenInvalid(String token) {
        SdkContextHolder.getInstance().getEventReporter()
                .putData("token", token)
                .reportImmediately("050101031");
    }

}
