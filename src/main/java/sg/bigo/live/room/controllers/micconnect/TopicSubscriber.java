/*
 * Seat visitor that connects each controller whose role is 2 to the task's pending value through
 * its connector and skips every other role.
 */
package sg.bigo.live.room.controllers.micconnect;

class TopicSubscriber implements MicconnectController2.SeatVisitor {

    final MicconnectController2.ReportMicStateTask topic;

    TopicSubscriber(MicconnectController2.ReportMicStateTask task) {
        topic = task;
    }

    @Override
    public boolean visit(int i, int j, MicController info) {
        if (info.getRole() == 2) {
            info.getConnector().connect(topic.pending);
        }
        return false;
    }
}
