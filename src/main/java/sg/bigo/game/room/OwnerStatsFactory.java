/*
 * Factory registered for RoomStatReporter that asks its registrar for a new stat holder and casts
 * it to that type.
 */
package sg.bigo.game.room;

import sg.bigo.game.room.stat.RoomStatReporter;
import sg.bigo.live.room.stat.RoomStatHolder;

class OwnerStatsFactory implements RoomStatHolder.Factory {

  final RoomStatsRegistrar owner;

  OwnerStatsFactory(RoomStatsRegistrar owner) {
    this.owner = owner;
  }

  @Override
  public Object getStatsFactory() {
    return createOwnerStats();
  }

  public RoomStatReporter createOwnerStats() {
    return (RoomStatReporter) owner.createOwnerStatsFactory();
  }
}
