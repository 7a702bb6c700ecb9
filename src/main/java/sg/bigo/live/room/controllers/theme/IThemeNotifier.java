/*
 * Callback carrying a room id, theme name, state and timeout.
 */
package sg.bigo.live.room.controllers.theme;

/**
 * Theme notifications
 */
public interface IThemeNotifier {

    void onThemeNotified(long roomId, String themeName, int state, int timeout);
}
