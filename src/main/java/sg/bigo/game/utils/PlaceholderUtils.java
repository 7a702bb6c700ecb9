/*
 * Declares an empty class with no fields or methods.
 */
package sg.bigo.game.utils;

public class PlaceholderUtils {
}
