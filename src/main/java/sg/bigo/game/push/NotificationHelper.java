/*
 * Builds and posts the app's own notifications: a login-kickoff alert and general push
 * notifications. The kickoff path clears everything and posts through BigoNotificationManager, so
 * a listener there can block it. showNotification posts directly through NotificationManagerCompat
 * and bypasses that listener. Both paths take the small icon from getNotificationIcon and share
 * the light color and vibration pattern with the registered channels.
 */
package sg.bigo.game.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import sg.bigo.entframework.R;
import sg.bigo.game.proto.BigoClient;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.common.MiuiUtils;

public class NotificationHelper {

    /**
     * Set once ic_notification has loaded, after which getNotificationIcon returns that id without
     * touching resources.
     */
    private static boolean iconResolved = false;


    public static void cancelAllNotifications(Context context) {
        BigoNotificationManager.getInstance().cancelAll();
    }

    /**
     * Only on MIUI: reads the notification's extraNotification field by reflection and calls its
     * setMessageCount with the number. Any reflection failure is printed and ignored, leaving the
     * notification unchanged.
     */
    public static void setBadgeCount(Notification notification, int number) {
        if (MiuiUtils.isMiui()) {
            try {
                Field extraNotificationField = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = extraNotificationField.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If ic_notification cannot be loaded, the launcher icon id from ApplicationInfo is returned,
     * and the check repeats on the next call. With a null context before the first success, the
     * unchecked ic_notification id is returned.
     */
    public static int getNotificationIcon(Context context) {
        int iconResId = R.drawable.ic_notification;
        if (!iconResolved && context != null) {
            Drawable icon = null;
            if (context.getResources() != null) {
                icon = ContextCompat.getDrawable(context, iconResId);
            }
            if (icon == null) {
                iconResId = context.getApplicationInfo().icon;
                iconResolved = false;
            } else {
                iconResolved = true;
            }
        }
        return iconResId;
    }

    @TargetApi(11)
    public static void showLoginKickoffNotification(Context context) {
        if (context == null) {
            return;
        }
        int body = R.string.user_login_kickoff_content;
        // Reasons 28 and 30 return before anything is cancelled. Reason 18 and every other reason
        // post the same content string.
        int kickedReason = BigoClient.getKickedReason(context);
        switch (kickedReason) {
            case 18:
                body = R.string.user_login_kickoff_content;
                break;
            case 28:
            case 30:
                return; // no need to show notification
            default:
                break;
        }

        // Notifications are cleared before the launch intent is checked, so they are gone even
        // when no launch intent exists and nothing is posted.
        cancelAllNotifications(context);
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            i.putExtra("come_from", 1);
            // Request code 0 with no flags returns an existing matching PendingIntent with its old
            // extras, and the fixed id 1000 makes each kickoff replace the last.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
            // Title and body also go through ChannelNameResolver, which has no fallback for these
            // ids, so they are null if getString fails.
            showSimpleNotification(context,
                    ChannelNameResolver.getChannelName(context, R.string.channel_event),
                    1000,
                    getNotificationIcon(context),
                    ChannelNameResolver.getChannelName(context, R.string.user_login_kickoff_title),
                    ChannelNameResolver.getChannelName(context, body),
                    contentIntent);
        }
    }

    /**
     * Posts with no tag through BigoNotificationManager, so its listener may block the
     * notification.
     */
    private static void showSimpleNotification(Context context, String channelName, int notifyId, int smallIcon, String title,
                                               String content, PendingIntent contentIntent) {
        LevelLogFacade.verbose("like-biz", "notifySimpleContent");
        NotificationCompat.Builder builder =
                BigoNotificationManager.getInstance().createBuilder(channelName)
                        .setSmallIcon(smallIcon)
                        .setContentTitle(title)
                        .setColor(context.getResources().getColor(R.color.color_notification_push))
                        .setTicker(title)
                        .setContentText(content);

        builder.setContentIntent(contentIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setLights(getLightColor(), 1000, 1000);
        Notification n = builder.build();
        // The lights flag, badge count 1 and vibration pattern are set on the built Notification.
        // On API 26 and above, the channel's own settings take precedence over them.
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        setBadgeCount(n, 1);

        n.vibrate = getVibratePattern();

        BigoNotificationManager.getInstance().notify(notifyId, n);
    }

    //0 静止 300ms 100ms 300ms
    public static long[] getVibratePattern() {
        return new long[]{0L, 300L, 100L, 300L};
    }

    public static int getLightColor() {
        return Color.parseColor("#FFFF00FF");
    }


    /**
     * The tag and id together select the slot, and a null or empty tag posts under the id alone.
     */
    public static void showNotification(Context context, String title, String ticker, String content, Intent intent,
                                        String tag, int id, String channelName, Bitmap largeIcon) {
        showNotificationInternal(context, title, ticker, content, intent, tag, id, channelName, largeIcon, null);
    }

    private static void showNotificationInternal(final Context context, String title, String ticker, String content,
                                                 Intent intent, String tag, int id, String channelName,
                                                 Bitmap largeIcon, final Bitmap bigPicture) {
        int smallIcon = NotificationHelper.getNotificationIcon(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setColor(context.getResources().getColor(R.color.color_notification_push))
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setTicker(ticker)
                .setContentText(content);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // The only caller, showNotification, passes a null bigPicture, so this style is never
        // applied on the paths shown.
        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(title);
            style.setSummaryText(content);
            style.bigPicture(bigPicture);
            if (largeIcon != null) {
                style.bigLargeIcon(largeIcon);
            }
            builder.setStyle(style);
        }

        // The id doubles as the request code, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the new extras for an id already in use, and FLAG_ONE_SHOT
        // lets the intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification notification = builder.build();
        if (TextUtils.isEmpty(tag)) {
            notificationManager.notify(id, notification);
        } else {
            notificationManager.notify(tag, id, notification);
        }
    }


}
