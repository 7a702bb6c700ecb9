/*
 * Rebuilds InvitingInfo from a Parcel through its protected constructor and allocates typed
 * arrays; InvitingInfo.CREATOR exposes it to the Parcelable machinery.
 */
package sg.bigo.game.invitingfriend;

import android.os.Parcel;
import android.os.Parcelable;

final class InvitingInfoCreator implements Parcelable.Creator<InvitingInfo> {
	@Override
	public InvitingInfo createFromParcel(Parcel source) {
		return new InvitingInfo(source);
	}

	@Override
	public InvitingInfo[] newArray(int size) {
		return new InvitingInfo[size];
	}
}
