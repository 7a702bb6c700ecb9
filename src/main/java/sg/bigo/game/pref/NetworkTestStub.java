/*
 * Declares a package-private class that has no fields or methods.
 */
package sg.bigo.game.pref;

class NetworkTestStub {}
