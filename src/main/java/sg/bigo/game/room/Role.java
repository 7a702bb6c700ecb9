/*
 * The two roles a user can enter a room with.
 */
package sg.bigo.game.room;

public enum Role {
    Player,
    Audience
}
