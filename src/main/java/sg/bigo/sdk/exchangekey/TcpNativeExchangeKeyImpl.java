package sg.bigo.sdk.exchangekey;

/**
 * The key exchange of the TCP links; the links here are not encrypted, so it only records that it
 * was set up.
 */
public class TcpNativeExchangeKeyImpl {

    private static volatile boolean inited;

    public static void init() {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
