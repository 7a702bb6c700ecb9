/*
 * Rebuilds GameResultBean objects through the protected parcel constructor and allocates typed
 * arrays for Android's Parcelable machinery.
 */
package sg.bigo.game.gameplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class GameResultBeanCreator implements Parcelable.Creator<GameResultBean> {
    @Override
    public GameResultBean createFromParcel(Parcel source) {
        return new GameResultBean(source);
    }

    @Override
    public GameResultBean[] newArray(int size) {
        return new GameResultBean[size];
    }
}
