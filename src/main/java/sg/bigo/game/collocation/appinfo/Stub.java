package sg.bigo.game.collocation.appinfo;

/**
 * Package-private class with no members.
 */
class Stub {
}
