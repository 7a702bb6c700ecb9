/*
 * Declares the show and dismiss pair that a bubble popup implements.
 */
package sg.bigo.game.ui.views.bubble;

public interface BubbleControl {
    void show();
    void dismiss();
}
