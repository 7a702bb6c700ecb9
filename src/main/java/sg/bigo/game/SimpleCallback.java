package sg.bigo.game;

/**
 * Told once GameService is bound.
 */
public interface SimpleCallback {

    void onComplete();
}
