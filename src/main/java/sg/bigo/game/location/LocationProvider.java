/*
 * Source of location fixes: start reports fixes to a callback, and stop ends the updates.
 */
package sg.bigo.game.location;

public interface LocationProvider {
    void start(LocationCallback listener);

    void stop();
}
