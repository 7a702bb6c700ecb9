/*
 * Parcelable result of one game (win flag, game type, role and three uids) passed between Android
 * components. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so a new field must go into both at the same position.
 */
package sg.bigo.game.gameplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameResultBean implements Parcelable {
    public boolean isWin;
    public int gameType;
    /**
     * The default of 1 holds only for directly built instances; a parceled copy takes the written
     * value.
     */
    public int myRole = 1;
    public int teammateUid;
    public int playerUid1;
    public int playerUid2;


    public GameResultBean() {

    }

    protected GameResultBean(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        isWin = in.readByte() != 0;
        gameType = in.readInt();
        myRole = in.readInt();
        teammateUid = in.readInt();
        playerUid1 = in.readInt();
        playerUid2 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isWin ? 1 : 0));
        dest.writeInt(gameType);
        dest.writeInt(myRole);
        dest.writeInt(teammateUid);
        dest.writeInt(playerUid1);
        dest.writeInt(playerUid2);
    }

    @Override
    public String toString() {
        return "GameResultBean{" +
                "isWin=" + isWin +
                ", gameType=" + gameType +
                ", myRole=" + myRole +
                ", teammateUid=" + teammateUid +
                ", playerUid1=" + playerUid1 +
                ", playerUid2=" + playerUid2 +
                '}';
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<GameResultBean> CREATOR = new GameResultBeanCreator();
}
