/*
 * Rebuilds GameUserBean objects through the protected parcel constructor and allocates typed
 * arrays for Android's Parcelable machinery.
 */
package sg.bigo.game.gameplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class GameUserBeanCreator implements Parcelable.Creator<GameUserBean> {
    @Override
    public GameUserBean createFromParcel(Parcel source) {
        return new GameUserBean(source);
    }

    @Override
    public GameUserBean[] newArray(int size) {
        return new GameUserBean[size];
    }
}
