package sg.bigo.game.usersystem.model;

import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

/**
 * The signed-in user as UserCenter holds it in memory: ids, user state (1 logged in, 0 guest) and
 * the latest user info.
 */
public class UserModel {
    private String userId;
    private int uid;
    private int state;
    private UserExtraInfo userInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserInfo(UserExtraInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserExtraInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 1 for a user logged in through Facebook, the only third party; 0 for a guest.
     */
    public int getLoginType() {
        return state == 1 ? 1 : 0;
    }

    @Override
    public String toString() {
        return "UserModel{userId=" + userId + ", uid=" + uid + ", state=" + state + ", userInfo=" + userInfo + '}';
    }
}
