/*
 * Parcelable creator that rebuilds a GameInviteDataBean through its Parcel constructor and creates
 * typed arrays; the untyped interface methods forward to the typed ones.
 */
package sg.bigo.game;

import android.os.Parcel;
import android.os.Parcelable;

final class GameInviteDataBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.parseBean(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newBeanArray(size);
    }

    public GameInviteDataBean parseBean(Parcel parcel) {
        return new GameInviteDataBean(parcel);
    }

    public GameInviteDataBean[] newBeanArray(int size) {
        return new GameInviteDataBean[size];
    }
}
