package sg.bigo.game.db.friend;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class FriendDbStub {
}
