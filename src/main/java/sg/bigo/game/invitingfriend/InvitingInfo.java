/*
 * Holds the current invite session state (invite id, teammate, role, origin and reason) and
 * carries it across Parcel boundaries. writeToParcel and the Parcel constructor must keep the same
 * field order, and InvitingInfoCreator calls that constructor to rebuild instances.
 */
package sg.bigo.game.invitingfriend;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import sg.bigo.game.invitingfriend.bean.LivingRoomFriendBean;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

public class InvitingInfo implements Parcelable {
	public long inviteId = 0;

	public int teammateUid;
	@Nullable
	public UserExtraInfo teammateBean;

	public int myRole = 1; // 1 is the creator & 2 is the joiner.
	public boolean isWithFriend = false;

	public int gameFrom = -1;
	public int reason;
	public ArrayList<LivingRoomFriendBean> invitingFriendBeans;

	public boolean isHost() {
		return myRole == 1;
	}

	public boolean isGuest() {
		return myRole == 2;
	}

	/**
	 * reason and invitingFriendBeans are left as they are. The other fields return to their
	 * declared defaults, with myRole back to 1, the creator.
	 */
	public void resetInviteInfo() {
		inviteId = 0;
		teammateUid = 0;
		teammateBean = null;
		isWithFriend = false;
		myRole = 1;
		gameFrom = -1;
	}

	/**
	 * A teammate counts only when teammateUid is positive, so the 0 left by a reset means none.
	 */
	public boolean doIHaveTeammates() {
		return teammateUid > 0;
	}

	public static final Creator<InvitingInfo> CREATOR = new InvitingInfoCreator();

	public InvitingInfo() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes: int uid, int role, byte flag, long id, int
	 * reason, int gameFrom, then the bean and the typed list. Changing one side alone shifts every
	 * later field.
	 */
	protected InvitingInfo(Parcel in) {
		teammateUid = in.readInt();
		myRole = in.readInt();
		isWithFriend = in.readByte() != 0;
		inviteId = in.readLong();
		reason = in.readInt();
		gameFrom = in.readInt();
		teammateBean = in.readParcelable(UserExtraInfo.class.getClassLoader());
		invitingFriendBeans = in.createTypedArrayList(LivingRoomFriendBean.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(teammateUid);
		dest.writeInt(myRole);
		dest.writeByte((byte) (isWithFriend ? 1 : 0));
		dest.writeLong(inviteId);
		dest.writeInt(reason);
		dest.writeInt(gameFrom);
		dest.writeParcelable(teammateBean, flags);
		dest.writeTypedList(invitingFriendBeans);
	}

	@Override
	public String toString() {
		return "InvitingInfo{" +
				"inviteId=" + inviteId +
				", teammateUid=" + teammateUid +
				", myRole=" + myRole +
				", isWithFriend=" + isWithFriend +
				", reason='" + reason +
				", invitingFriendBeansSize=" + (invitingFriendBeans == null ? null : invitingFriendBeans.size()) +
				'}';
	}
}
