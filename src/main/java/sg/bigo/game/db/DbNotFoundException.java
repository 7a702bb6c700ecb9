/*
 * Unchecked exception, constructible only in this package, that GameDbManager throws when the
 * current uid is 0.
 */
package sg.bigo.game.db;

public class DbNotFoundException extends IllegalStateException {
    DbNotFoundException(String msg) {
        super(msg);
    }
}
