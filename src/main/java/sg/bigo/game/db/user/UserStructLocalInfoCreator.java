/*
 * Parcelable creator behind UserStructLocalInfo.CREATOR: createFromParcel hands the parcel to the
 * protected constructor, which reads fields in write order, and newArray returns an array of the
 * requested size whose slots start null.
 */
package sg.bigo.game.db.user;

import android.os.Parcel;
import android.os.Parcelable;

final class UserStructLocalInfoCreator implements Parcelable.Creator<UserStructLocalInfo> {
    UserStructLocalInfoCreator() {
    }

    @Override
    public final UserStructLocalInfo createFromParcel(Parcel in) {
        return createLocalInfo(in);
    }

    @Override
    public final UserStructLocalInfo[] newArray(int size) {
        return newLocalInfoArray(size);
    }

    public UserStructLocalInfo createLocalInfo(Parcel parcel) {
        return new UserStructLocalInfo(parcel);
    }

    public UserStructLocalInfo[] newLocalInfoArray(int i) {
        return new UserStructLocalInfo[i];
    }
}
