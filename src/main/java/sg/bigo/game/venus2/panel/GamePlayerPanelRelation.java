package sg.bigo.game.venus2.panel;

public class GamePlayerPanelRelation {

    public GamePlayerPanelRelation(int uid, int playerId, boolean isTeammateWithMe) {
        this.uid = uid;
        this.playerId = playerId;
        this.isTeammateWithMe = isTeammateWithMe;
    }

    public int uid;
    public int playerId;
    public boolean isTeammateWithMe;

    @Override
    public String toString() {
        return "GamePlayerPanelRelation{" +
                "uid=" + uid +
                ", playerId=" + playerId +
                ", isTeammateWithMe=" + isTeammateWithMe +
                '}';
    }
}
