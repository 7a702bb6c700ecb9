/*
 * Parcelable.Creator that rebuilds GameInfo objects from a Parcel and allocates typed GameInfo
 * arrays, with the untyped interface methods delegating to the typed ones.
 */
package sg.bigo.game.gameplayer;

import android.os.Parcel;
import android.os.Parcelable;

final class GameInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createGameInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newGameInfoArray(size);
    }

    public GameInfo createGameInfo(Parcel source) {
        return new GameInfo(source);
    }

    public GameInfo[] newGameInfoArray(int size) {
        return new GameInfo[size];
    }

}
