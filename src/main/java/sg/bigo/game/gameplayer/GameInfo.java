/*
 * Parcelable game settings that can be passed between components through a Parcel: type, player
 * count, versus type and an intended room id.
 */
package sg.bigo.game.gameplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class GameInfo implements Parcelable {
  public int gameType = 1;
  public int gamePlayerCount = 2;
  public int gameVsType = 1;
  public long intentRoomId;

  public GameInfo() {
  }

  /**
   * is1v1: true:两人局    false:四人局
   */
  public GameInfo(boolean is1v1) {
    setGameTypeByIs1v1(is1v1);
  }

  /**
   * Reads fields in the same order writeToParcel writes them; changing one order without the other
   * mixes up the values.
   */
  protected GameInfo(Parcel in) {
    gameType = in.readInt();
    gamePlayerCount = in.readInt();
    gameVsType = in.readInt();
    intentRoomId = in.readLong();
  }

  /**
   * True selects type 1 with 2 players, false selects type 2 with 4 players; gameVsType and
   * intentRoomId are left as they are.
   */
  public void setGameTypeByIs1v1(boolean is1v1) {
    if (is1v1) {
      gameType = 1;
      gamePlayerCount = 2;
    } else {
      gameType = 2;
      gamePlayerCount = 4;
    }
  }

  public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
    @Override
    public GameInfo createFromParcel(Parcel in) {
      return new GameInfo(in);
    }

    @Override
    public GameInfo[] newArray(int size) {
      return new GameInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(gameType);
    dest.writeInt(gamePlayerCount);
    dest.writeInt(gameVsType);
    dest.writeLong(intentRoomId);
  }
}
