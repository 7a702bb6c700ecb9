/*
 * Implements EntService by handing each call to a helper. Binding goes to YYGlobals, the link
 * connection to LinkdHelper, remote foreground to RemoteCallHelper, state to UserSession and
 * user-state listeners to UserStateManager. Its only own state is the service listener list. The
 * notifier registered in the constructor walks that list on each foreground change.
 */
package sg.bigo.game.service2;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.service.EntService;
import sg.bigo.entframework.service.YYServiceListener;
import sg.bigo.entframework.user.UserStateListener;
import sg.bigo.game.proto.RemoteCallHelper;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.usersystem.state.UserStateManager;
import sg.bigo.game.utils.UserSession;
import sg.bigo.svcapi.listener.LinkdConnListener;

public class ServiceManager implements EntService {

    /**
     * A copy-on-write list lets the notifier iterate while listeners are added or removed, without
     * a ConcurrentModificationException. Duplicates are kept, so a listener added twice receives
     * each event twice.
     */
    CopyOnWriteArrayList<YYServiceListener> listeners = new CopyOnWriteArrayList<>();

    public ServiceManager() {
        // Each ServiceManager constructed registers one more notifier with YYGlobals.
        YYGlobals.addListener(new ServiceBoundNotifier(this));
    }

    @Override
    public void addServiceListener(YYServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeServiceListener(YYServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isBound() {
        return YYGlobals.isBound();
    }

    @Override
    public void connect() {
        YYGlobals.ensureBound();
    }

    @Override
    public void addLinkCallback(LinkdConnListener linkdConnListener) {
        LinkdHelper.addLinkdListener(linkdConnListener);
    }

    @Override
    public void removeLinkCallback(LinkdConnListener linkdConnListener) {
        LinkdHelper.removeLinkdListener(linkdConnListener);
    }

    @Override
    public boolean isReady() {
        return LinkdHelper.isConnected();
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        return RemoteCallHelper.setRemoteForeground(enabled);
    }

    @Override
    public int getState() {
        return UserSession.getState();
    }

    @Override
    public int getHomeImageResId() {
        return R.drawable.bg_home;
    }

    @Override
    public void onEntityAdded(UserStateListener listener) {
        UserStateManager.getInstance().addListener(listener);
    }

    @Override
    public void onEntityRemoved(UserStateListener listener) {
        UserStateManager.getInstance().removeListener(listener);
    }
}
