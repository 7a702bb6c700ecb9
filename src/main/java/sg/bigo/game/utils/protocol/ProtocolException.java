package sg.bigo.game.utils.protocol;

/**
 * A protocol request that failed with a result code: an error or timeout code from the transport,
 * or the resCode of a reply that was not accepted, with the server's message if any.
 */
public class ProtocolException extends Exception {
    private final int errorCode;

    public ProtocolException(int errorCode) {
        this(errorCode, "protocol error " + errorCode);
    }

    public ProtocolException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
