package sg.bigo.svcapi.proto;

/**
 * Thrown when a buffer does not hold what a protocol class expects to read from it.
 */
public class InvalidProtocolData extends Exception {

    public InvalidProtocolData(String message) {
        super(message);
    }

    public InvalidProtocolData(Throwable cause) {
        super(cause);
    }
}
