/*
 * Declares a package-private class whose only member is an empty constructor.
 */
package sg.bigo.game.network.upload;

class UploadUtil {
    UploadUtil() {
    }
}
