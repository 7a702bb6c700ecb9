/*
 * Shared holder of an int code and an Integer-to-String params map for the two serializable
 * subclasses.
 */
package sg.bigo.live.room.proto.micconnect.miclink;

import java.util.HashMap;

public class ParamMapBase {
    public int code;
    public HashMap<Integer, String> params = new HashMap<>();
}
