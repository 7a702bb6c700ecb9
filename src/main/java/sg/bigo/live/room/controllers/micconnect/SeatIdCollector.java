/*
 * Seat visitor that mirrors FirstSeatValueCollector: for MultiMicController instances only, it
 * pushes the shared stream map and appends the controller's mic uid in visiting order.
 */
package sg.bigo.live.room.controllers.micconnect;

import java.util.List;
import java.util.Map;

import sg.bigo.live.room.controllers.micconnect.multi.MultiMicController;

class SeatIdCollector implements MicconnectController2.SeatVisitor {

    final MicconnectController2 owner;
    final Map seatMap;
    final List seatIds;

    SeatIdCollector(MicconnectController2 outer, Map map, List list) {
        owner = outer;
        seatMap = map;
        seatIds = list;
    }

    @Override
    public boolean visit(int i, int j, MicController info) {
        if (info instanceof MultiMicController) {
            info.updateStreams(seatMap);
            seatIds.add(Integer.valueOf(info.getMicUid()));
        }
        return false;
    }
}
