/*
 * Package-private class with an empty body; it declares no members at all.
 */
package sg.bigo.game.collect.log;

class LogEmptyMarker {
}
