/*
 * Declares an empty package-private class with no members or behavior.
 */
package sg.bigo.game.ui.views.bubble;

class BubbleMarker {
}
