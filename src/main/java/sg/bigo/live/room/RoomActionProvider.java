package sg.bigo.live.room;

/**
 * The broadcast actions through which the app tells the room about logout, kick-off and going to
 * the background or the foreground.
 */
public interface RoomActionProvider {
    String getLocalLogoutAction();

    String getKickoffAction();

    String getEnterBackgroundAction();

    String getForegroundAction();
}
