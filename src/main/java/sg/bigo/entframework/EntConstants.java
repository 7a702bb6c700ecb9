package sg.bigo.entframework;

/**
 *
 *  常量
 */
public final class EntConstants {
    /**
     * The app's id at the servers.
     */
    public static final int APP_ID = 60;

    /**
     * Boxed Integer constants: compare them with equals or unbox first, not with ==.
     */
    public static final Integer CODE_53 = 53;
    public static final Integer CODE_ZERO_A = 0;
    public static final Integer CODE_TWO_A = 2;

    public static final Integer CODE_ZERO_B = 0;
    public static final Integer CODE_TWO_B = 2;

    /**
     * The app id of this app among the framework's apps.
     */
    public static final int FRAMEWORK_ID = 60;
}
