package sg.bigo.chickfight;

/**
 * Build constants of the app. activeState is the service the build runs against: 2 the live one,
 * 3 a test one.
 */
public final class ChickFightConstants {
    public static final int activeState = 2;
}
