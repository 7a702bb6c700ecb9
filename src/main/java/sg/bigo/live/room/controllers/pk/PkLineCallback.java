/*
 * Result callback for a PK line request, receiving either an int error reason or a PkResultNotify.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkResultNotify;

public interface PkLineCallback {
    void onLineError(int reason);
    void onLineInfo(PkResultNotify result);
}
