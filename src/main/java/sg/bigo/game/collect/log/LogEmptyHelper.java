/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package sg.bigo.game.collect.log;

class LogEmptyHelper {
}
