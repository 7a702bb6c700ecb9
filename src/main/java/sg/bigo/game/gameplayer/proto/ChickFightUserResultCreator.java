/*
 * Parcelable.Creator for ChickFightUserResult. Its Object-returning interface methods delegate to
 * typed helpers that call the Parcel constructor or create a typed array of the requested size.
 */
package sg.bigo.game.gameplayer.proto;

import android.os.Parcel;
import android.os.Parcelable;

final class ChickFightUserResultCreator implements Parcelable.Creator {
    ChickFightUserResultCreator() {
    }

    @Override
    public Object createFromParcel  (Parcel in) {
        return parseParcel(in);
    }

    @Override
    public Object[] newArray( int size) {
        return newTypedArray(size);
    }

    public ChickFightUserResult parseParcel(Parcel in) {
        return new ChickFightUserResult(in);
    }

    public ChickFightUserResult[] newTypedArray(int size) {
        return new ChickFightUserResult[size];
    }
}
