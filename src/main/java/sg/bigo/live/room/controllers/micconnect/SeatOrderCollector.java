/*
 * Builds a uid list in visiting order but inserts PC mic controllers at the front, so the last one
 * visited ends up first. For example, visits A, PC1, B, PC2 give [PC2, PC1, A, B].
 */
package sg.bigo.live.room.controllers.micconnect;

import java.util.List;

import sg.bigo.live.room.controllers.micconnect.pc.PcMicController;

class SeatOrderCollector implements MicconnectController2.SeatVisitor {

    final MicconnectController2 owner;
    final List seatList;

    SeatOrderCollector(MicconnectController2 outer, List list) {
        owner = outer;
        seatList = list;
    }

    @Override
    public boolean visit(int i, int j, MicController info) {
        if (info instanceof PcMicController) {
            seatList.add(0, Integer.valueOf(info.getMicUid()));
        } else {
            seatList.add(Integer.valueOf(info.getMicUid()));
        }
        return false;
    }
}
