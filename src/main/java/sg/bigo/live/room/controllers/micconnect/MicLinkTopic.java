/*
 * Parcelable record of a link topic text with an enable flag, a room id and a uid; the Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Parcel;
import android.os.Parcelable;

public class MicLinkTopic implements Parcelable {
   public String topic;
   public boolean enable;
   public long roomId;
   public long uid;

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.topic);
      // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back as
      // true.
      dest.writeByte((byte)(this.enable ? 1 : 0));
      dest.writeLong(this.roomId);
      dest.writeLong(this.uid);
   }

   public MicLinkTopic() {
   }

   protected MicLinkTopic(Parcel in) {
      this.topic = in.readString();
      this.enable = in.readByte() != 0;
      this.roomId = in.readLong();
      this.uid = in.readLong();
   }

   public String toString() {
      return "MicLinkTopic{topic='" + this.topic + '\'' + ", enable=" + this.enable + ", roomId=" + this.roomId + ", uid=" + this.uid + '}';
   }

   public static final Creator<MicLinkTopic> CREATOR = new MicLinkTopicCreator();
}
