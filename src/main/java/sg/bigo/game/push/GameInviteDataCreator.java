/*
 * Parcelable creator for GameInviteDataBean: createFromParcel rebuilds a bean through its Parcel
 * constructor via readBean, and newArray returns an array of the given size with every slot null.
 */
package sg.bigo.game.push;

import android.os.Parcel;
import android.os.Parcelable;

final class GameInviteDataCreator implements Parcelable.Creator<GameInviteDataBean> {
    public GameInviteDataCreator() {
    }

    public GameInviteDataBean readBean(Parcel in) {
        return new GameInviteDataBean(in);
    }

    public GameInviteDataBean[] newBeanArray(int size) {
        return new GameInviteDataBean[size];
    }

    @Override
    public GameInviteDataBean createFromParcel(Parcel source) {
        return this.readBean(source);
    }

    @Override
    public GameInviteDataBean[] newArray(int size) {
        return this.newBeanArray(size);
    }
}
