package sg.bigo.game;

/**
 * The app's secondary processes by name: the game services live in the service process
 * (":service", with YYService and GameService), the room process is ":room".
 */
public final class ProcessChecker {

    public static boolean isGameProcess(String processName) {
        return processName != null && processName.endsWith(":service");
    }

    public static boolean isRoomProcess(String processName) {
        return processName != null && processName.endsWith(":room");
    }
}
