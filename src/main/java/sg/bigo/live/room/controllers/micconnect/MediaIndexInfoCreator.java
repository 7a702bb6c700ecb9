/*
 * Parcelable creator that rebuilds a MediaIndexInfo through its Parcel constructor and allocates
 * typed arrays; the untyped entry points delegate to the typed helpers.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaIndexInfoCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel paramParcel)
  {
    return createInfo(paramParcel);
  }
  
  public Object[] newArray(int paramInt)
  {
    return createInfoArray(paramInt);
  }
  
  public MediaIndexInfo createInfo(Parcel paramParcel)
  {
    return new MediaIndexInfo(paramParcel);
  }
  
  public MediaIndexInfo[] createInfoArray(int paramInt)
  {
    // Every slot starts null; the caller fills them.
    return new MediaIndexInfo[paramInt];
  }
}
