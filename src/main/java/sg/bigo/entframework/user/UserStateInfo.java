/*
 * Holds whether a user state change came from a kick-off, which lets listeners tell a kick-off
 * from a normal logout.
 */
package sg.bigo.entframework.user;

/**
 * 登录状态信息
 */
public class UserStateInfo {
    public boolean kickoff = false;

    public UserStateInfo(boolean kickoff) {
        this.kickoff = kickoff;
    }

    @Override
    public String toString() {
        return "UserStateInfo{" +
                "kickoff=" + kickoff +
                '}';
    }
}
