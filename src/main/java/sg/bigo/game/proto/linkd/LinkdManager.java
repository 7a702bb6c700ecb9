/*
 * Fans out linkd connection-change broadcasts to registered LinkdConnListener objects. register
 * stores the context that unregister later uses, so it must run first. It subscribes LinkdReceiver
 * to the connection-change action, and each broadcast ends in notifyListeners. Listeners sit in a
 * HashSet guarded by its own monitor, so adding one twice keeps one entry.
 */
package sg.bigo.game.proto.linkd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.svcapi.listener.LinkdConnListener;

public class LinkdManager {
    private Context context;
    private final HashSet<LinkdConnListener> listeners = new HashSet();
    private BroadcastReceiver receiver = new LinkdReceiver(this);

    public void register(Context ctx) {
        this.context = ctx;
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.chickfight.action.LINKD_CONN_CHANGE");
        try {
            // Registration failures are swallowed, leaving the manager without broadcasts.
            BroadcastUtils.registerSafeReceiver(this.receiver, filter);
        } catch (Exception e) {
        }
    }

    public void unregister() {
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }

    public void addListener(LinkdConnListener l) {
        synchronized (this.listeners) {
            this.listeners.add(l);
        }
    }

    public void removeListener(LinkdConnListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    void notifyListeners() {
        if (!this.listeners.isEmpty()) {
            // The state is read once per broadcast, so every listener gets the same value.
            int state = LinkdHelper.getConnState();
            // Listeners run on a snapshot outside the lock, so a callback may add or remove
            // listeners without a ConcurrentModificationException.
            ArrayList<LinkdConnListener> copy = new ArrayList();
            synchronized (this.listeners) {
                copy.addAll(this.listeners);
            }
            Iterator<LinkdConnListener> iterator = copy.iterator();
            while (iterator.hasNext()) {
                iterator.next().onLinkdConnStat(state);
            }
        }
    }
}
