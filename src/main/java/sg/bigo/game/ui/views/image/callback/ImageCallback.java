/*
 * Declares one callback, onAction, taking no arguments and returning nothing.
 */
package sg.bigo.game.ui.views.image.callback;

public interface ImageCallback {
    void onAction();
}
