package sg.bigo.game.proto;

/**
 * Thrown when a service is requested while YYService is not bound yet.
 */
public class YYServiceUnboundException extends Exception {
    /**
     * The message names which lookup ran before YYService was bound.
     */
    public YYServiceUnboundException(String err) {
        super(err);
    }

    public YYServiceUnboundException() {
    }
}
