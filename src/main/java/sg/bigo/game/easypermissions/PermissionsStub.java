/*
 * Declares an empty package-private class with no members.
 */
package sg.bigo.game.easypermissions;

class PermissionsStub {
}
