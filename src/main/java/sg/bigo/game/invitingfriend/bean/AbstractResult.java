/*
 * Base invite response holding an invite id, a response code and an error message, and toString
 * prints all three for logging.
 */
package sg.bigo.game.invitingfriend.bean;

public class AbstractResult {
    public long inviteId;
    public int resCode;
    public String errMsg;

    @Override
    public String toString() {
        return "AbstractResult{" +
                "inviteId=" + inviteId +
                ", resCode=" + resCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
