// Stands in for the game's own JSON protocol, which lives in the board engine's scripts (the missing
// venusroot.zip) and on the game server, neither of which is part of this project. The engine
// stand-in (ShadowJNIProxy) and the server stand-in (PlayHandlers) speak it through the app's
// JsonProto relay: a player's move goes out as a request and comes to the other players as a push.
package sg.bigo.game.standin;

public final class GameScriptProtocol {

    /** A player's move: the room, the player, what was played, and 1 when the player finished. */
    public static final int OP_REQ_URI = (240 << 8) | 10;
    public static final String OP_REQ_META = "{\"__sorted_keys__\":[\"seqId\",\"gameRoomId\",\"uid\",\"op\",\"finished\"],"
            + "\"seqId\":\"uint32\",\"gameRoomId\":\"uint64\",\"uid\":\"uint32\",\"op\":\"string\",\"finished\":\"uint8\"}";

    /** The server's answer to a move: 200 taken, 404 no such game, 409 the game is over. */
    public static final int OP_RES_URI = (241 << 8) | 10;
    public static final String OP_RES_META = "{\"__sorted_keys__\":[\"seqId\",\"resCode\"],"
            + "\"seqId\":\"uint32\",\"resCode\":\"uint32\"}";

    /** Another player's move, relayed by the server. */
    public static final int OP_PUSH_URI = (242 << 8) | 10;
    public static final String OP_PUSH_META = "{\"__sorted_keys__\":[\"gameRoomId\",\"uid\",\"op\",\"finished\"],"
            + "\"gameRoomId\":\"uint64\",\"uid\":\"uint32\",\"op\":\"string\",\"finished\":\"uint8\"}";

    /** Moves a player makes before finishing the course. */
    public static final int MOVES_TO_FINISH = 3;

    private GameScriptProtocol() {
    }
}
