/*
 * Posts and cancels the app's notifications through the system notification service, and registers
 * its channels on Android 8 and later. One shared instance comes from getInstance through
 * NotificationManagerFactory, and it captures the application context and both system manager
 * handles when it is built. When a NotificationListener is held, notifyWithTag asks it before each
 * post, and cancelAll tells it after clearing. On API 26 and above, createChannels has to run
 * before anything is posted to these channels, because the system does not show a notification
 * whose channel id is not registered.
 */
package sg.bigo.game.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppState;
import sg.bigo.entframework.R;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.Singleton;
import sg.bigo.log.LevelLogFacade;

public final class BigoNotificationManager {

    private static final Singleton<BigoNotificationManager> factory = new NotificationManagerFactory();

    public static BigoNotificationManager getInstance() {
        return factory.get();
    }

    /**
     * Hook that can veto single posts and watch cancellations. shouldBlock is asked first, and
     * onNotificationBlocked is called only when it returns true, with the same id, tag and
     * notification.
     */
    public interface NotificationListener {

        boolean shouldBlock(int id, String tag, @Nullable Notification notification);

        void onNotificationBlocked(int id, String tag, @Nullable Notification notification);

        void onAllCancelled();

    }

    private Context context;
    private NotificationManager systemManager;
    private NotificationManagerCompat compat;
    /**
     * Optional and null-checked at every use, so with no listener, posts go straight to the system
     * and cancelAll only clears.
     */
    private NotificationListener listener;

    BigoNotificationManager() {
        init();
    }

    /**
     * Uses the application context, so the handles do not depend on any caller's lifecycle.
     * AppState.getAppContext must already return a context on the first getInstance call, or
     * getSystemService fails with a null pointer.
     */
    private void init() {
        context = AppState.getAppContext();
        systemManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        compat = NotificationManagerCompat.from(context);
    }

    /**
     * On API 26 and above the channel id should be one that createChannels registered, such as the
     * value ChannelNameResolver returns for a channel resource.
     */
    public NotificationCompat.Builder createBuilder(String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    public void notify(int id, Notification notification) {
        notifyWithTag(null, id, notification);
    }

    /**
     * A null tag goes to the system as an untagged post, so notify(id, n) and notifyWithTag(null,
     * id, n) address the same slot. Any exception from the listener or from the system call is
     * caught and only logged, so callers never see a failure. A blocked notification is logged and
     * passed to onNotificationBlocked instead of being posted.
     */
    public void notifyWithTag(String tag, int id, Notification notification) {
        try {
            if (listener != null && listener.shouldBlock(id, tag, notification)) {
                LevelLogFacade.error("BigoNotificationManager", "notify notification but was blocked. id: " + id + " tag: " + tag);
                listener.onNotificationBlocked(id, tag, notification);
            } else {
                systemManager.notify(tag, id, notification);
            }
        } catch (Exception e) {
            LevelLogFacade.warn("BigoNotificationManager", "notify notification with listener caught an exception.", e);
        }
    }

    /**
     * The listener is told only after compat.cancelAll returns normally. If cancelling throws,
     * onAllCancelled is skipped.
     */
    public void cancelAll() {
        try {
            compat.cancelAll();
            if (listener != null) {
                listener.onAllCancelled();
            }
        } catch (Exception e) {
            LevelLogFacade.warn("BigoNotificationManager", "cancel all notification caught an exception.", e);
        }
    }

    /**
     * The suppression covers lint's constant check on the literal 1 that every channel passes to
     * setLockscreenVisibility.
     */
    @SuppressLint("WrongConstant")
    public void createChannels() {

        // Below API 26 this does nothing, and compat builders ignore their channel id.
        if (Build.VERSION.SDK_INT >= 26) {

            int color = NotificationHelper.getLightColor();

            List<NotificationChannel> channels = new ArrayList<>();

            // Each channel id is resolved through ChannelNameResolver, so it matches the ids that
            // NotificationHelper and PushReceiver pass to builders. The visible name comes from a
            // separate notify_channel_name resource.
            NotificationChannel channel_message = new NotificationChannel(
                    ChannelNameResolver.getChannelName(context, R.string.channel_message),
                    context.getString(R.string.notify_channel_name_message),
                    NotificationManager.IMPORTANCE_MAX);
            channel_message.enableLights(true);
            channel_message.setLightColor(color);
            channel_message.enableVibration(true);
            channel_message.setLockscreenVisibility(1);
            channel_message.setImportance(NotificationManager.IMPORTANCE_MAX);
            channel_message.setShowBadge(true);
            channels.add(channel_message);

            NotificationChannel channel_event = new NotificationChannel(
                    ChannelNameResolver.getChannelName(context, R.string.channel_event),
                    context.getString(R.string.notify_channel_name_event),
                    NotificationManager.IMPORTANCE_MAX);
            channel_event.enableLights(true);
            channel_event.setLightColor(color);
            channel_event.enableVibration(true);
            // Uses the shared 0, 300, 100, 300 millisecond pattern, which is also set on
            // notifications built by NotificationHelper.
            channel_event.setVibrationPattern(NotificationHelper.getVibratePattern());
            channel_event.setLockscreenVisibility(1);
            channel_event.setImportance(NotificationManager.IMPORTANCE_MAX);
            channel_event.setShowBadge(true);
            channels.add(channel_event);

            NotificationChannel channel_progress = new NotificationChannel(
                    ChannelNameResolver.getChannelName(context, R.string.channel_progress),
                    context.getString(R.string.notify_channel_name_progress),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel_progress.setLockscreenVisibility(1);
            channel_progress.setShowBadge(true);
            channel_progress.enableLights(false);
            channel_progress.enableVibration(false);
            channel_progress.setSound(null, null);
            // This replaces the importance given to the constructor before registration, so the
            // progress channel is registered at low importance.
            channel_progress.setImportance(NotificationManager.IMPORTANCE_LOW);
            channels.add(channel_progress);

            NotificationChannel channel_aggregation = new NotificationChannel(
                    ChannelNameResolver.getChannelName(context, R.string.channel_aggregation),
                    context.getString(R.string.notify_channel_name_aggregation),
                    NotificationManager.IMPORTANCE_LOW);
            channel_aggregation.setLockscreenVisibility(1);
            channel_aggregation.setShowBadge(true);
            channel_aggregation.enableLights(false);
            channel_aggregation.enableVibration(false);
            channel_aggregation.setSound(null, null);
            channel_aggregation.setImportance(NotificationManager.IMPORTANCE_LOW);
            channels.add(channel_aggregation);

            // Sound, lights and vibration are off, but importance stays at the maximum.
            NotificationChannel channel_silence = new NotificationChannel(
                    ChannelNameResolver.getChannelName(context, R.string.channel_silence),
                    context.getString(R.string.notify_channel_name_silence),
                    NotificationManager.IMPORTANCE_MAX);
            channel_silence.setLockscreenVisibility(1);
            channel_silence.setShowBadge(true);
            channel_silence.enableLights(false);
            channel_silence.enableVibration(false);
            channel_silence.setSound(null, null);
            channel_silence.setShowBadge(true);
            channel_silence.setImportance(NotificationManager.IMPORTANCE_MAX);
            channels.add(channel_silence);

            // The info channel is registered only when BuildModeFlags.debugMode is false.
            if (!BuildModeFlags.debugMode) {
                NotificationChannel channel_info = new NotificationChannel(
                        ChannelNameResolver.getChannelName(context, R.string.channel_info),
                        context.getString(R.string.notify_channel_name_info),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel_info.setLockscreenVisibility(1);
                channel_info.setShowBadge(true);
                channel_info.enableLights(false);
                channel_info.enableVibration(false);
                channel_info.setSound(null, null);
                channel_info.setImportance(NotificationManager.IMPORTANCE_LOW);
                channels.add(channel_info);
            }

            // Its visible name reads the same channel_floatNotify resource as its id.
            NotificationChannel channel_floatNotifys = new NotificationChannel(
                    ChannelNameResolver.getChannelName(context, R.string.channel_floatNotify),
                    context.getString(R.string.channel_floatNotify),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel_floatNotifys.enableLights(true);
            channel_floatNotifys.setLightColor(color);
            channel_floatNotifys.enableVibration(true);
            channel_floatNotifys.setLockscreenVisibility(1);
            channel_floatNotifys.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            channel_floatNotifys.setShowBadge(true);
            channels.add(channel_floatNotifys);

            systemManager.createNotificationChannels(channels);
        }
    }

}
