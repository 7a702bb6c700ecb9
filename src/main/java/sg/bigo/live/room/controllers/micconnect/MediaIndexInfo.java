/*
 * Parcelable pair of byte arrays, one of audio indices and one of video indices, written and read
 * back in that same order.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaIndexInfo implements Parcelable {
   public static final String TAG = "MediaIndexInfo";
   public byte[] audioIndex;
   public byte[] videoIndex;

   public MediaIndexInfo() {
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      // writeByteArray also accepts null, and createByteArray reads that back as null.
      dest.writeByteArray(this.audioIndex);
      dest.writeByteArray(this.videoIndex);
   }

   protected MediaIndexInfo(Parcel in) {
      this.audioIndex = in.createByteArray();
      this.videoIndex = in.createByteArray();
   }

   public static final Creator<MediaIndexInfo> CREATOR = new MediaIndexInfoCreator();
}
