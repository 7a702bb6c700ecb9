/*
 * Supplies two string values to the room library through RoomCallbacks, each read from the
 * application context by a helper utility.
 */
package sg.bigo.game.room;

import sg.bigo.common.AppState;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.game.utils.PhoneInfoUtils;
import sg.bigo.live.room.RoomCallbacks;

public class RoomInfoProvider implements RoomCallbacks {

  @Override
  public String getDeviceId() {
    return PhoneInfoUtils.getLanguageCode(AppState.getAppContext());
  }

  @Override
  public String getAppVersion() {
    return CountryCodeResolver.getCountryCode(AppState.getAppContext());
  }
}
