/*
 * Room member bean that extends a friend bean with a ready status and a host role. Instances come
 * from a friend bean, from user extra info, or from user extra info plus a game status entry.
 * myself() builds the current user from the live user record, falls back to the cached one, and
 * marks it ready. Parceling appends the ready status after the base fields, and CREATOR reads it
 * back through the parcel constructor.
 */
package sg.bigo.game.invitingfriend.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.invitingfriend.protocol.GameUserStatusInfo;
import sg.bigo.game.usersystem.info.UserInfoLet;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.usersystem.UserCenter;

/**
 * 房间用户的信息内容（自己 or 好友）
 */
public class LivingRoomFriendBean extends FriendBean {

    public static final int UNREADY_STATUS = 0;
    public static final int READY_STATUS = 1;

    /**
     * Shared placeholder with uid 0 and an empty short id and name. It is a single static
     * instance, so writing to its public fields changes it everywhere it is used.
     */
    public static final LivingRoomFriendBean EMPTY = new LivingRoomFriendBean(0, "", "");

    public static final Parcelable.Creator<LivingRoomFriendBean> CREATOR = new LivingRoomFriendBeanCreator();
    public int mReadyStatus = UNREADY_STATUS;//准备状态
    /**
     * Only the value 1 makes isHost true. role is not written to the parcel, so a bean read back
     * from a parcel always has role 0.
     */
    public int role;//1:房主 ； 0:非房主

    public LivingRoomFriendBean(int uid, String shortId, String name) {
        super(uid, shortId, name);
    }

    /**
     * Reads the base fields first and then the ready status, in the same order writeToParcel
     * writes them. Changing one side without the other misreads the parcel.
     */
    protected LivingRoomFriendBean(Parcel in) {
        super(in);
        this.mReadyStatus = in.readInt();
    }

    /**
     * Copies uid, shortId, avatar, name, status and appId from the given bean. The ready status
     * stays UNREADY_STATUS and role stays 0.
     */
    public LivingRoomFriendBean(FriendBean bean) {
        super();
        this.uid = bean.uid;
        this.shortId = bean.shortId;
        this.avatar = bean.avatar;
        this.name = bean.name;
        this.status = bean.status;
        this.appId = bean.appId;
    }

    /**
     * Copies only uid, short id, avatar and name. All other fields keep what the no-argument base
     * constructor leaves.
     */
    public LivingRoomFriendBean(UserExtraInfo info) {
        super();
        this.uid = info.uid;
        this.shortId = info.shortid;
        this.avatar = info.avatar;
        this.name = info.name;
    }

    public LivingRoomFriendBean(UserExtraInfo info, GameUserStatusInfo statusInfo) {
        this(info);
        // The server status is taken as given. Any value other than READY_STATUS, for example 2,
        // makes isReady false.
        this.mReadyStatus = statusInfo.status;
        this.role = statusInfo.role;
    }

    /**
     * Prefers the live user record. If it is missing, the repository's cached info is saved again
     * with -1L and used instead. If both are missing it returns null, so callers must check. The
     * result is always marked ready.
     */
    public static LivingRoomFriendBean myself() {
        UserExtraInfo updatedInfo = UserCenter.getInstance().getCurrentUser().getUserInfo();
        if (null == updatedInfo) {
            UserExtraInfo cachedInfo = UserInfoRepository.getInstance().getCurrentUserInfo();
            if (null != cachedInfo) {
                UserInfoRepository.getInstance().saveToCache2(cachedInfo, -1L);
                updatedInfo = cachedInfo;
            }
        }
        if (null == updatedInfo) {
            return null;
        }
        LivingRoomFriendBean actualPlayer = new LivingRoomFriendBean(updatedInfo);
        actualPlayer.mReadyStatus = READY_STATUS;
        return actualPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mReadyStatus);
    }

    public boolean isReady() {
        return mReadyStatus == READY_STATUS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LivingRoomFriendBean)) return false;
        // Two beans are equal when the base equality holds and their ready statuses match. role is
        // not compared.
        if (!super.equals(o)) return false;
        LivingRoomFriendBean that = (LivingRoomFriendBean) o;
        return mReadyStatus == that.mReadyStatus;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the ready status, so beans that are equal also hash alike.
        return Arrays.hashCode(new int[]{super.hashCode(), mReadyStatus});
    }

    public boolean isHost() {
        return role == 1;
    }

    @Override
    public String toString() {
        return "LivingRoomFriendBean{" +
                "mReadyStatus=" + mReadyStatus +
                ", uid=" + uid +
                ", shortId=" + shortId +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", isFriend=" + isFriend +
                '}';
    }
}
