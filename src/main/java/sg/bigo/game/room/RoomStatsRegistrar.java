/*
 * Connects the room library's statistics to the app. On construction it registers two factories,
 * so the library creates the app's own stat classes. Reported statistics are forwarded to the SDK
 * reporter using the application context.
 */
package sg.bigo.game.room;

import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.game.room.stat.RoomStatLegacy;
import sg.bigo.game.room.stat.RoomStatReporter;
import sg.bigo.live.room.RoomStatCallback;
import sg.bigo.live.room.stat.BaseLiveStat;
import sg.bigo.live.room.stat.PAudienceLiveStat;
import sg.bigo.live.room.stat.PMediaLiveStat;
import sg.bigo.live.room.stat.POwnerLiveStat;
import sg.bigo.live.room.stat.PThemeLiveStat;
import sg.bigo.live.room.stat.RoomStatHolder;
import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;

public class RoomStatsRegistrar implements RoomStatCallback {

  /**
   * The factories hold this registrar and call back into createLiveStatsFactory and
   * createOwnerStatsFactory, so each request gets a fresh object.
   */
  public RoomStatsRegistrar() {
    BaseLiveStat.register(RoomStatLegacy.class, new LiveStatsFactory(this));
    RoomStatHolder.register(RoomStatReporter.class, new OwnerStatsFactory(this));
  }

  @Override
  public void reportStatistics(BaseStaticsInfo baseStaticsInfo) {
    // Every stats object the library reports goes out through the SDK context holder unchanged.
    SdkContextHolder.getInstance().report(AppState.getAppContext(), baseStaticsInfo);
  }

  @Override
  public void onOwnerLiveStat(POwnerLiveStat ownerLiveStat, PMediaLiveStat mediaLiveStat) {

  }

  @Override
  public void onAudienceLiveStat(PAudienceLiveStat audienceLiveStat, PMediaLiveStat mediaLiveStat) {

  }

  @Override
  public void onThemeLiveStat(PThemeLiveStat themeLiveStat, PMediaLiveStat mediaLiveStat) {

  }

  @Override
  public void onStatsMap(Map<String, String> map) {

  }

  @Override
  public void onRoomEvent(int i, boolean b, int i1) {

  }

  @Override
  public void onRoomStateChanged(long l, boolean b) {

  }

  @Override
  public void onStatsReset() {

  }

  /**
   * Each call returns a new instance, and LiveStatsFactory casts it to RoomStatLegacy.
   */
  public BaseLiveStat createLiveStatsFactory() {
    return new RoomStatLegacy();
  }

  /**
   * Each call returns a new instance, and OwnerStatsFactory casts it to RoomStatReporter.
   */
  public RoomStatHolder createOwnerStatsFactory() {
    return new RoomStatReporter();
  }
}
