/*
 * Returns the fixed channel string "official" to every caller.
 */
package sg.bigo.game.utils;

public class ChannelInfo {

    public static String getChannel(){
        return "official";
    }
}
