/*
 * Static helpers that start the app's screens with explicit intents, putting each screen's input
 * into extras under fixed keys. Settings and profile use FLAG_ACTIVITY_CLEAR_TOP, so an instance
 * already in the task comes forward with the activities above it cleared. The avatar picker and
 * image clipper start for a result under the caller's request code, and the rules and privacy
 * pages go through openWeb, which passes a title and URL bundle to WebActivity.
 */
package sg.bigo.game.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.activity.AddFriendActivity;
import sg.bigo.game.activity.ClipImageActivity;
import sg.bigo.game.activity.FriendListActivity;
import sg.bigo.game.activity.FriendProfileActivity;
import sg.bigo.game.activity.FriendRequestActivity;
import sg.bigo.game.activity.GameGuideActivity;
import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.activity.LocalAvatarActivity;
import sg.bigo.game.activity.ProfileActivity;
import sg.bigo.game.activity.SettingActivity;
import sg.bigo.game.activity.WebActivity;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.gameplayer.GameInfo;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.stats.GameEventReporter;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

public class AppNavigator {
    public static void openGameGuide(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GameGuideActivity.class);
        context.startActivity(intent);
    }

    public static void openSettings(@NonNull Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // An entry event is reported every time settings are opened, right after the start
        // request.
        GameEventReporter.reportEntry();
    }

    public static void openProfile(@NonNull Context context, UserExtraInfo extraInfo) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // extraInfo is stored under key_default_info for the profile screen to read.
        intent.putExtra("key_default_info", extraInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openGamePlayer(@NonNull Context context, GameInfo gameInfo, InvitingInfo invitingInfo) {
        Intent intent = new Intent();
        intent.setClass(context, GamePlayerActivity.class);
        // The game and invite details travel as extras keyed intent_game_info and
        // intent_inviting_info.
        intent.putExtra("intent_game_info", gameInfo);
        intent.putExtra("intent_inviting_info", invitingInfo);
        context.startActivity(intent);
    }

    /**
     * The picked avatar comes back over the local bus (LocalAvatarActivity publishes it), not
     * through the caller's onActivityResult.
     */
    public static void openLocalAvatarPicker(Activity activity, String currAvatar, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, LocalAvatarActivity.class);
        intent.putExtra("ludo_current_avatar", currAvatar);
        // addFlags keeps any flags already set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openImageClipper(Activity activity, String imagePath, int requestCode) {
        Intent in = new Intent(activity, ClipImageActivity.class);
        in.putExtra("image_path", imagePath);
        in.putExtra("activity_start_by_live_cover", false);
        activity.startActivityForResult(in, requestCode);
    }

    public static void openRules(Activity activity, int position) {
        // A null activity is silently ignored here, while openPrivacyPolicy has no such check.
        if (activity != null) {
            Bundle webBundle = new Bundle();
            webBundle.putString("web_title", ResourceUtils.getString(R.string.str_settings_function_rules));
            String url = "https://m.game.example/apps/chick_fight/rules/index.php";
            // Only position 1 appends the ?tab=0 query to the rules URL; any other position opens
            // the page without it.
            if (position == 1) {
                url = new StringBuilder().append(url).append("?tab=0").toString();
            }
            webBundle.putString("web_url", url);
            openWeb(activity, webBundle);
        }
    }

    public static void openPrivacyPolicy(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("web_title", ResourceUtils.getString(R.string.str_settings_function_privacy));
        bundle.putString("web_url", "https://m.game.example/apps/chick_fight/agreement/policy.html");
        openWeb(activity, bundle);
    }

    public static void openFriendProfile(Activity activity, FriendBean friendBean) {
        Intent intent = new Intent();
        intent.setClass(activity, FriendProfileActivity.class);
        // friendBean is stored under key_friend_bean for the friend profile screen.
        intent.putExtra("key_friend_bean", friendBean);
        activity.startActivity(intent);
    }

    public static void openFriendList(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FriendListActivity.class);
        context.startActivity(intent);
    }

    public static void openFriendRequests(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FriendRequestActivity.class);
        activity.startActivity(intent);
    }

    public static void openAddFriend(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AddFriendActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Copies the bundle's web_title and web_url entries into the intent extras that WebActivity
     * receives.
     */
    private static void openWeb(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
