/*
 * Seat visitor that, for each controller that is not a MultiMicController, pushes the shared
 * stream map into it and writes its connect type into slot 0 of the caller's array, so the last
 * such controller visited wins.
 */
package sg.bigo.live.room.controllers.micconnect;

import java.util.Map;

import sg.bigo.live.room.controllers.micconnect.multi.MultiMicController;

class FirstSeatValueCollector implements MicconnectController2.SeatVisitor {

    final MicconnectController2 owner;
    final Map seatMap;
    final int[] seatValue;

    FirstSeatValueCollector(MicconnectController2 outer, Map map, int[] values) {
        owner = outer;
        seatMap = map;
        seatValue = values;
    }

    @Override
    public boolean visit(int i, int j, MicController info) {
        if (!(info instanceof MultiMicController)) {
            info.updateStreams(seatMap);
            seatValue[0] = info.getConnectType();
        }
        return false;
    }
}
