/*
 * Theme room callbacks: a bare status, plus room closure, timeout and switch, each keyed by room
 * id.
 */
package sg.bigo.live.room.controllers.theme;

/**
 * Theme room status callbacks
 */
public interface IThemeRoomCallback {

    void onThemeStatus(int status);

    void onThemeRoomClosed(long roomId);

    void onThemeTimeout(long roomId, int theme, String themeName, int status);

    void onThemeSwitched(long roomId, int theme, String themeName, String guideIcon, int status);

}
