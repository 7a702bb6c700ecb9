/*
 * Passes events on to the IBLiveStatisSender. While no sender is set, report stores each event as
 * {eventId, keys, vals} in pending, and setStatisSender later replays the stored events in their
 * original order. Both methods are synchronized, so an event cannot slip in between the null check
 * and the replay.
 */
package sg.bigo.sdk.stat;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.blivestat.IBLiveStatisSender;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.stat.IStatManager;

/**
 * The network service's statistics: each event goes to the app's statistics through the sender
 * the app set; events made while there is none wait for it, up to MAX_PENDING.
 */
public class StatManager implements IStatManager {

    /**
     * Once 50 events are waiting, any further event that arrives before a sender is set is
     * silently dropped.
     */
    private static final int MAX_PENDING = 50;

    private final List<Object[]> pending = new ArrayList<>();
    private IBLiveStatisSender sender;

    public StatManager(Context context, LinkdClient linkdClient) {
    }

    public synchronized void setStatisSender(IBLiveStatisSender sender) {
        this.sender = sender;
        // pending is emptied before the replay, so no event is held twice.
        List<Object[]> events = new ArrayList<>(pending);
        pending.clear();
        for (Object[] event : events) {
            send((String) event[0], (String[]) event[1], (String[]) event[2]);
        }
    }

    @Override
    public synchronized void report(String eventId, Map<String, String> values) {
        // Keys and values are split into parallel arrays; the same index pairs a key with its
        // value.
        String[] keys = values.keySet().toArray(new String[0]);
        String[] vals = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            vals[i] = values.get(keys[i]);
        }
        if (sender == null) {
            if (pending.size() < MAX_PENDING) {
                pending.add(new Object[]{eventId, keys, vals});
            }
            return;
        }
        send(eventId, keys, vals);
    }

    private void send(String eventId, String[] keys, String[] vals) {
        try {
            sender.reportStats(eventId, keys, vals, false);
        } catch (RemoteException e) {
            LevelLogFacade.warn("StatManager", "report " + eventId + " failed", e);
        }
    }
}
