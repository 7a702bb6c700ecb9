/*
 * Factory for BigoNotificationManager: its create override delegates to createManager, which calls
 * the package-private constructor.
 */
package sg.bigo.game.push;

import sg.bigo.game.utils.Singleton;

final class NotificationManagerFactory extends Singleton<BigoNotificationManager> {

    @Override
    protected BigoNotificationManager create() {
        return createManager();
    }

    protected BigoNotificationManager createManager() {
        return new BigoNotificationManager();
    }
}
