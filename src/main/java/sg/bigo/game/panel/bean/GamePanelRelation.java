/*
 * Holds three public, mutable values set together by the constructor: a uid, a player id and a
 * flag for being on the current user's team. toString prints all three for logs.
 */
package sg.bigo.game.panel.bean;

public class GamePanelRelation {

    public GamePanelRelation(int uid, int playerId, boolean isTeammateWithMe) {
        this.uid = uid;
        this.playerId = playerId;
        this.isTeammateWithMe = isTeammateWithMe;
    }

    public int uid;
    public int playerId;
    public boolean isTeammateWithMe;

    @Override
    public String toString() {
        return "GamePanelRelation{" +
                "uid=" + uid +
                ", playerId=" + playerId +
                ", isTeammateWithMe=" + isTeammateWithMe +
                '}';
    }
}
