package sg.bigo.game.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

import sg.bigo.game.utils.UserSession;

/**
 * InviteLinkHandler
 */
final class InviteLinkHandler extends DeepLinkHandler {

    private Pattern pattern;

    InviteLinkHandler() {
        this.pattern = Pattern.compile(DeepLinkUtil.scheme + "://invite_friend[/]?(\\?.*)?");
    }

    @Override
    public Pattern getPattern() {
        return this.pattern;
    }

    @Override
    public void handle(Activity activity, String link, Intent intent, Intent fallback) {
        //bigogame://invite_friend?inviter_uid=
        String TAG = "MainDeepLinkHandler";
        Log.i(TAG, "url=" + link);

        Uri uri = Uri.parse(link);
        String uid_string = uri.getQueryParameter("inviter_uid");
        if (TextUtils.isEmpty(uid_string) || !TextUtils.isDigitsOnly(uid_string)) {
            Log.i(TAG, "DeepLink received a wrong format uid string. ignored.");
            return;
        }

        if (uid_string.equals(String.valueOf(UserSession.getMyUid()))) { //can't invite self.
            Log.i(TAG, "Can not open myself share.");
        } else {
            Log.i(TAG, "inviter_uid=" + uid_string);
            int uid;
            try {
                // isDigitsOnly accepts values such as 99999999999 that overflow int, and parseInt
                // rejects those here.
                uid = Integer.parseInt(uid_string);
            } catch (NumberFormatException e) {
                Log.i(TAG, "DeepLink received a wrong format uid string. ignored.");
                return;
            }

            Intent mainIntent = new Intent();
            mainIntent.putExtra("inviter_uid", uid);
            mainIntent.setAction(String.format("%s.gohome", "sg.bigo.chickfight"));
            activity.startActivity(mainIntent);
        }

    }
}
