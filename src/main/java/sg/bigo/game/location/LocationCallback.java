package sg.bigo.game.location;

/**
 * Receives the fix a LocationProvider found.
 */
public interface LocationCallback {
    void onLocation(LocationInfo info);
}
