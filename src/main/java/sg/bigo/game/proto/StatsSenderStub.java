/*
 * Binder stub that the service side calls to report statistics. It forwards raw byte events and
 * keyed events to SdkContextHolder in this process.
 */
package sg.bigo.game.proto;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.blivestat.IBLiveStatisSender;
import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.sdk.blivestat.info.GeneralBaseStaticsInfo;

final class StatsSenderStub extends IBLiveStatisSender.Stub {
    @Override
    public void reportBytes(byte[] data, int uri, boolean immediately) throws RemoteException {
        LevelLogFacade.debug("YYGlobals", "reportBaseEvent uri: " + uri);
        GeneralBaseStaticsInfo info = new GeneralBaseStaticsInfo(data, uri);
        SdkContextHolder.getInstance().reportBaseEvent(AppState.getAppContext(), info, immediately);
    }

    @Override
    public void reportStats(String eventId, String[] keyArray, String[] valArray,
                            boolean immediately) throws RemoteException {
        LevelLogFacade.debug("YYGlobals", "reportGeneralEvent: " + eventId);
        Map<String, String>
                eventExtras = null;
        // Extras are built only when both arrays are non-null and of equal length. For example,
        // keys {a,b} with values {1} send null extras. A repeated key keeps its last value.
        if (keyArray != null && valArray != null && keyArray.length == valArray.length) {
            eventExtras = new HashMap<>();

            for (int i = 0; i < keyArray.length; i ++) {
                eventExtras.put(keyArray[i], valArray[i]);
            }
        }

        // The immediately flag picks between the SDK's immediate and normal reporting calls.
        if (immediately) {
            SdkContextHolder.getInstance().reportGeneralEventImmediately(eventId, eventExtras);
        } else {
            SdkContextHolder.getInstance().reportGeneralEvent(eventId, eventExtras);
        }
    }
}
