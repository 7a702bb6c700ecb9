/*
 * Declares no members. ImageUploadRequest only stores a listener of this type and prints it in
 * toString.
 */
package sg.bigo.game.network.upload;

public interface UploadListener {
}
