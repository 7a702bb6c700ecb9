/*
 * Empty public class with no fields or methods.
 */
package sg.bigo.game.monitor;

public class MonitorBase {
}
