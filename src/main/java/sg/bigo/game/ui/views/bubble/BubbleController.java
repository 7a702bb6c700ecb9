/*
 * Declares the two calls for showing and dismissing a bubble.
 */
package sg.bigo.game.ui.views.bubble;

public interface BubbleController {

    /**
     * dismiss
     */
    void dismiss();

    /**
     * show
     */
    void show();
}
