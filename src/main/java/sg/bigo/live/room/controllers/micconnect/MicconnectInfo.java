/*
 * Holds the state of one mic link (room, mic user, owner, seat, link type and mode, start time,
 * and absent, mic-off and mute flags) and moves it across processes as a Parcelable or through
 * Java serialisation. The Parcel constructor and readFromParcel read the fields in exactly the
 * order writeToParcel writes them, so any field change must be made in all three.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.io.Serializable;

public class MicconnectInfo implements Parcelable, Serializable {
   private static final String TAG = "MicconnectInfo";
   public int micUid;
   public int ownerUid;
   /**
    * Defaults to 1; getOppositeType maps 0 to 1 and every other value to 0.
    */
   public int mMicconectType = 1;
   public short mMicSeat;
   public long mRoomId;
   public long mStartTs;
   public boolean isAbsent;
   public int mLinkMode;
   public boolean isBroadcasterMicOff;
   public boolean isMuted;
   /**
    * Transient and not in the parcel, so it is carried only by copy, not by serialisation or
    * parcelling.
    */
   public transient short showMicSeat;

   public MicconnectInfo() {
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(this.mRoomId);
      dest.writeInt(this.micUid);
      dest.writeInt(this.ownerUid);
      // The short seat travels as an int and is narrowed back with a cast when read.
      dest.writeInt(this.mMicSeat);
      dest.writeInt(this.mMicconectType);
      dest.writeLong(this.mStartTs);
      // Each boolean goes as a one-element array, so readers must pass a one-element array too,
      // since readBooleanArray rejects a length mismatch.
      dest.writeBooleanArray(new boolean[]{this.isAbsent});
      dest.writeInt(this.mLinkMode);
      dest.writeBooleanArray(new boolean[]{this.isBroadcasterMicOff});
      dest.writeBooleanArray(new boolean[]{this.isMuted});
   }

   protected MicconnectInfo(Parcel in) {
      this.mRoomId = in.readLong();
      this.micUid = in.readInt();
      this.ownerUid = in.readInt();
      this.mMicSeat = (short)in.readInt();
      this.mMicconectType = in.readInt();
      this.mStartTs = in.readLong();
      boolean[] tmpBool = new boolean[1];
      in.readBooleanArray(tmpBool);
      this.isAbsent = tmpBool[0];
      this.mLinkMode = in.readInt();
      tmpBool = new boolean[1];
      in.readBooleanArray(tmpBool);
      this.isBroadcasterMicOff = tmpBool[0];
      tmpBool = new boolean[1];
      in.readBooleanArray(tmpBool);
      this.isMuted = tmpBool[0];
   }

   public void readFromParcel(Parcel in) {
      this.mRoomId = in.readLong();
      this.micUid = in.readInt();
      this.ownerUid = in.readInt();
      this.mMicSeat = (short)in.readInt();
      this.mMicconectType = in.readInt();
      this.mStartTs = in.readLong();
      boolean[] tmpBool = new boolean[1];
      in.readBooleanArray(tmpBool);
      this.isAbsent = tmpBool[0];
      this.mLinkMode = in.readInt();
      tmpBool = new boolean[1];
      in.readBooleanArray(tmpBool);
      this.isBroadcasterMicOff = tmpBool[0];
      tmpBool = new boolean[1];
      in.readBooleanArray(tmpBool);
      this.isMuted = tmpBool[0];
   }

   /**
    * Copies from this object into the argument, overwriting all of its fields including
    * showMicSeat; the argument must not be null.
    */
   public void copy(MicconnectInfo info) {
      sg.bigo.log.LevelLogFacade.info("MicconnectInfo", this.toString());
      sg.bigo.log.LevelLogFacade.info("MicconnectInfo", "copy() called with: info = [" + info + "]");
      info.mRoomId = this.mRoomId;
      info.micUid = this.micUid;
      info.ownerUid = this.ownerUid;
      info.mMicSeat = this.mMicSeat;
      info.mMicconectType = this.mMicconectType;
      info.mStartTs = this.mStartTs;
      info.isAbsent = this.isAbsent;
      info.mLinkMode = this.mLinkMode;
      info.isBroadcasterMicOff = this.isBroadcasterMicOff;
      info.isMuted = this.isMuted;
      info.showMicSeat = this.showMicSeat;
   }

   /**
    * Seconds between the elapsedRealtime clock and mStartTs, so mStartTs must be in
    * elapsed-realtime seconds; e.g. 125000 ms now and mStartTs 100 give 25, and abs keeps the
    * result non-negative.
    */
   public long during() {
      return Math.abs(SystemClock.elapsedRealtime() / 1000L - this.mStartTs);
   }

   public String toString() {
      return "MicconnectInfo{mRoomId=" + this.mRoomId + ", micUid=" + this.micUid + ", uid=" + this.ownerUid + ", mMicSeat=" + this.mMicSeat + ", mMicconectType=" + this.mMicconectType + ", mStartTs=" + this.mStartTs + ", isAbsent=" + this.isAbsent + ", mLinkMode=" + this.mLinkMode + ", isBroadcasterMicOff=" + this.isBroadcasterMicOff + ", isMuted=" + this.isMuted + ", showMicSeat" + this.showMicSeat + '}';
   }

   public int getOppositeType() {
      return this.mMicconectType == 0 ? 1 : 0;
   }

   /**
    * Valid only when both the mic uid and the room id are non-zero.
    */
   public boolean isValid() {
      return this.micUid != 0 && this.mRoomId != 0L;
   }

   public static final Creator<MicconnectInfo> CREATOR = new MicconnectInfoCreator();
}
