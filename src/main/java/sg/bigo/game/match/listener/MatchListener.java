/*
 * Callback pair for the start and the end of a match.
 */
package sg.bigo.game.match.listener;

public interface MatchListener {

    void onMatchStart();

    void onMatchEnd();

}
