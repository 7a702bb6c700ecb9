package sg.bigo.sdk.exchangekey;

/**
 * Whether requests are signed for the test servers.
 */
public class SignUtil {

    private static volatile boolean testEnv;

    public static void setTestEnv() {
        testEnv = true;
    }

    public static boolean isTestEnv() {
        return testEnv;
    }
}
