/*
 * Declares an empty package-private class with no fields or methods.
 */
package sg.bigo.game.gameplayer.stat;

class GameStatPlaceholder {
}
