/*
 * Factory registered for RoomStatLegacy that asks its registrar for a new stat object and casts it
 * to that type.
 */
package sg.bigo.game.room;

import sg.bigo.game.room.stat.RoomStatLegacy;
import sg.bigo.live.room.stat.BaseLiveStat;

class LiveStatsFactory implements BaseLiveStat.Factory {

  final RoomStatsRegistrar owner;

  LiveStatsFactory(RoomStatsRegistrar owner) {
    this.owner = owner;
  }

  @Override
  public Object getStatsFactory() {
    return createLiveStats();
  }

  public RoomStatLegacy createLiveStats() {return (RoomStatLegacy) owner.createLiveStatsFactory();}
}
