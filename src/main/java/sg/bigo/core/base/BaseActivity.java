/*
 * Base activity that acts as a ComponentHost: it lazily creates one ComponentHelperImpl around the
 * subclass's wrapper and hands that helper's store and event bus to components and to fragments
 * attached to it. Broadcast register, unregister and send calls are routed to BroadcastUtils, and
 * Activity's own versions are not called.
 */
package sg.bigo.core.base;

import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.core.component.ComponentHelper;
import sg.bigo.core.component.ComponentHelperImpl;
import sg.bigo.core.component.ComponentHost;
import sg.bigo.core.component.bus.EventPoster;
import sg.bigo.core.component.store.ComponentAccess;
import sg.bigo.core.component.wrapper.Wrapper;
import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Base activity which provides some revolution that Activity not support. such as a Component System
 *
 * @see BaseFragment
 */
public abstract class BaseActivity<T extends Presenter, W extends Wrapper> extends FragmentActivity
        implements ComponentHost<W> {
    @Nullable protected T mPresenter;
    @Nullable private ComponentHelper mComponentHelp;

    /**
     * Created on the first call and reused afterwards, so the store, bus and wrapper stay the same
     * objects for the activity's life. getWrapper() is read only once, here, so a subclass must be
     * able to return its wrapper before the first component or fragment asks for the helper.
     */
    @Override public ComponentHelper getComponentHelp() {
        if (mComponentHelp == null) {
            mComponentHelp = new ComponentHelperImpl<>(getWrapper());
        }
        return mComponentHelp;
    }

    /**
     * Both store and bus go through getComponentHelp(), so calling either one first also creates
     * the helper.
     */
    @Override public ComponentAccess getComponent() {
        return getComponentHelp().getStore();
    }

    @Override public EventPoster getPostComponentBus() {
        return getComponentHelp().getBus();
    }

    /**
     * The following broadcast methods are delegated to {@link BroadcastUtils}
     */
    @Override public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return BroadcastUtils.registerReceiver3(receiver, filter);
    }

    @Override public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission, Handler handler) {
        return BroadcastUtils.registerReceiver2(receiver, filter, broadcastPermission, handler);
    }

    @Override public void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastUtils.unregisterReceiver2(receiver);
    }

    @Override public void sendBroadcast(Intent intent) {
        BroadcastUtils.sendBroadcast(intent);
    }

    @NonNull @Override public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }
}
