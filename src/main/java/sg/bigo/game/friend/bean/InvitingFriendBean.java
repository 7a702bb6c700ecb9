package sg.bigo.game.friend.bean;

/**
 * A friend in the list that can be invited to a game. invitingStatus: 100 not yet shown, 101
 * invitable, 102 invited, 103 rejected; appName caches the name of the app the friend is in.
 */
public class InvitingFriendBean extends FriendBean {
    public int invitingStatus = 100;
    public String appName;

    public InvitingFriendBean(FriendBean bean) {
        uid = bean.uid;
        shortId = bean.shortId;
        name = bean.name;
        sex = bean.sex;
        avatar = bean.avatar;
        status = bean.status;
        appId = bean.appId;
        isFriend = bean.isFriend;
    }
}
