/*
 * Receives push-data broadcasts and turns each payload into a notification, an in-game invite or
 * nothing. onReceive checks the target package and the action, then passes one payload, or each
 * entry of an array, to handlePushPayload. That method parses the payload and builds a
 * DeepLinkActivity intent carrying the push details. It then chooses by message type, and by app
 * or game state, whether to post through NotificationHelper or send an invite through GameProxy.
 */
package sg.bigo.game.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Locale;

import sg.bigo.common.AppState;
import sg.bigo.core.R;
import sg.bigo.game.GameInviteParser;
import sg.bigo.game.activity.DeepLinkActivity;
import sg.bigo.game.gameplayer.GameProxy;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.push.PushPayload;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        LevelLogFacade.debug("PushReceiver", "onReceive intent=" + intent);
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // Only intents addressed to this app's own package pass. A broadcast with no package set
        // yields null and is ignored.
        if (!TextUtils.equals(context.getPackageName(), intent.getPackage())) {
            LevelLogFacade.error("PushReceiver", "onReceive ignore other package intent=" + intent +
                                                     ",pkg:" + intent.getPackage());
            return;
        }
        if ("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA".equals(action)) {
            // When the extras are absent, the defaults are uid 0, push type 100 and page 0, which
            // selects the single-payload path.
            final int uid = intent.getIntExtra("extra_cur_uid", 0);
            final int pushSource = intent.getIntExtra("extra_push_type", 100);
            boolean isList = intent.getIntExtra("extra_page", 0) > 0;

            //每次的有效包只有1个
            if (!isList) {
                String payloadStr = intent.getStringExtra("extra_payload");
                handlePushPayload(context, uid, pushSource, payloadStr);
            } else {//有效包可能超过1个，需要循环处理
                String[] payloadStrArray = intent.getStringArrayExtra("extra_payload_array");
                if (payloadStrArray != null && payloadStrArray.length > 0) {
                    // Each entry is handled with the same uid and source. A null or empty entry is
                    // logged inside handlePushPayload and does not stop the loop.
                    for (String pay : payloadStrArray) {
                        handlePushPayload(context, uid, pushSource, pay);
                    }
                } else {
                    LevelLogFacade.error("PushReceiver", "onReceive pushPayloadStrArray is empty.");
                }
            }
        }
    }

    /**
     * myUid appears only in the log line.
     */
    private void handlePushPayload(Context context, int myUid, int pushSource, @Nullable String pushPayloadStr) {
        LevelLogFacade.debug("PushReceiver", String.format(Locale.ENGLISH,
                "handlePushPayLoad myUid=[%s],pushSource=[%s],payload=[%s]", myUid, pushSource, pushPayloadStr));
        if (TextUtils.isEmpty(pushPayloadStr)) {
            LevelLogFacade.error("PushReceiver", "handlePushPayLoad pushPayloadStr is null.");
            return;
        }
        PushPayload pushPayLoad = PushPayload.parse(pushPayloadStr);
        if (pushPayLoad == null) {
            LevelLogFacade.error("PushReceiver", "handlePushPayLoad pushPayload=null");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(AppState.getAppContext(), DeepLinkActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_launch_from", 2);
        intent.putExtra("extra_push_type", pushSource);
        intent.putExtra("extra_push_msg_type", pushPayLoad.msgType);
        intent.putExtra("extra_push_msg_seq", pushPayLoad.getSeq());
        intent.putExtra("extra_push_reserved", pushPayLoad.reserved);
        if (!TextUtils.isEmpty(pushPayLoad.link)) {
            intent.setData(Uri.parse(pushPayLoad.link));
        }

        // Payloads without a link share id 1001, so each one replaces the last. With a link, the
        // id is the link's hashCode, so pushes carrying the same link also replace each other.
        int notifyId = TextUtils.isEmpty(pushPayLoad.link) ? 1001 : pushPayLoad.link.hashCode();
        // A missing title falls back to the app name, and a null content becomes an empty string,
        // which serves as both ticker and text.
        String title = TextUtils.isEmpty(pushPayLoad.title)
                ? context.getString(R.string.app_name)
                : pushPayLoad.title;
        final String text = pushPayLoad.content == null ? "" : pushPayLoad.content;

        // Decoded for every payload, including those that become invites or are dropped.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                sg.bigo.chickfight.R.mipmap.ic_launcher);

        //推送邀请消息的相关处理
        if (pushPayLoad.msgType == 32) {
            if (GameProxy.getInstance().isGameRunning()) {
                NotificationHelper.showNotification(context, title, text, text, intent, null, notifyId,
                        ChannelNameResolver.getChannelName(context, sg.bigo.chickfight.R.string.channel_event),
                        largeIcon);
            } else {
                GameProxy.getInstance().sendInvite(GameInviteParser.parseInviteData(pushPayLoad, 0));
            }
        } else if (pushPayLoad.msgType == 33) {
            // Type 33 is sent as an invite only while the app is in the foreground, and is
            // otherwise dropped with no notification.
            if (!AppState.isInBackground()) {
                GameProxy.getInstance().sendInvite(GameInviteParser.parseInviteData(pushPayLoad, 0));
            }
        } else if (pushPayLoad.msgType == 22) {
            // Type 22 posts only while the app is in the background, and is dropped in the
            // foreground.
            if (AppState.isInBackground()) {
                NotificationHelper.showNotification(context, title, text, text, intent, null, notifyId,
                        ChannelNameResolver.getChannelName(context, sg.bigo.chickfight.R.string.channel_event),
                        largeIcon);
            }
        } else {
            // Every other type always posts on the event channel.
            NotificationHelper.showNotification(context, title, text, text, intent, null, notifyId,
                    ChannelNameResolver.getChannelName(context, sg.bigo.chickfight.R.string.channel_event),
                    largeIcon);
        }
    }

}
