/*
 * Returns its argument unchanged, or throws a NullPointerException with no message when it is
 * null.
 */
package sg.bigo.common;

public final class Preconditions {
    public static <T> T requireNonNull(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException();
    }
}
