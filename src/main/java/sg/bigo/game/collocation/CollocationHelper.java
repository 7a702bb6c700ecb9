/*
 * Package-private class with no members, so it carries no state or behavior.
 */
package sg.bigo.game.collocation;

class CollocationHelper {
}
