/*
 * Rebuilds FBProfile objects from a Parcel through its Parcel constructor and supplies typed
 * arrays, serving as FBProfile.CREATOR.
 */
package sg.bigo.game.usersystem.login.auth;

import android.os.Parcel;
import android.os.Parcelable;

final class FBProfileCreator implements Parcelable.Creator<FBProfile> {
    @Override
    public FBProfile createFromParcel(Parcel source) {
        return new FBProfile(source);
    }

    @Override
    public FBProfile[] newArray(int size) {
        return new FBProfile[size];
    }
}
