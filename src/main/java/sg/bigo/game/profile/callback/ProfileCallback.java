package sg.bigo.game.profile.callback;

/**
 * Profile start/stop/pause/resume callback
 */
public interface ProfileCallback {
    /**
     * start callback
     */
    void onStart();

    /**
     * stop callback
     */
    void onStop();

    /**
     * pause callback
     */
    void onPause();

    /**
     * resume callback
     */
    void onResume();
}
