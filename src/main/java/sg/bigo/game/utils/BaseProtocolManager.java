package sg.bigo.game.utils;

/**
 * Common base of the managers that send protocol requests through static methods.
 */
public abstract class BaseProtocolManager {
}
