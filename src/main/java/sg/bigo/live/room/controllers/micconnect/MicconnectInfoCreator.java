/*
 * Parcelable creator that rebuilds MicconnectInfo through its Parcel constructor and makes typed
 * arrays whose slots start null; the untyped overrides forward to the typed methods.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Parcel;
import android.os.Parcelable;

final class MicconnectInfoCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel in) {
    return createInfo(in);
  }
  
  @Override
  public Object[] newArray(int f) {
    return newInfoArray(f);
  }
  
  public MicconnectInfo createInfo(Parcel in) {
    return new MicconnectInfo(in);
  }
  
  public MicconnectInfo[] newInfoArray(int f) {
    return new MicconnectInfo[f];
  }
}
