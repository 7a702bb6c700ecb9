/*
 * Rebuilds AppSettingsDialog objects from a Parcel through the dialog's Parcel constructor, and
 * allocates typed arrays when unparceling.
 */
package sg.bigo.game.easypermissions;

import android.os.Parcel;
import android.os.Parcelable;

final class AppSettingsDialogCreator implements Parcelable.Creator<AppSettingsDialog> {

  @Override
  public AppSettingsDialog createFromParcel(Parcel in) {
    return new AppSettingsDialog(in);
  }

  @Override
  public AppSettingsDialog[] newArray(int size) {
    return new AppSettingsDialog[size];
  }
}
