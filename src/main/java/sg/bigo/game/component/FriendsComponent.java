/*
 * Keeps the home screen's friends icon and its red tip in step with friend activity. onItemClick
 * subscribes to the local refresh action and to the login, logout, kickoff and guest-uid
 * broadcasts. createDestroyedLifecycle binds the red tip and the icon's touch listener, and
 * prepareComponent registers the two friend push callbacks. onDestroy undoes both the bus
 * subscriptions and the push registrations. Auth broadcasts are handed to FriendRedCountManager,
 * the local refresh action reads its hasRedFriend to show or hide the tip, and a locale change on
 * the component bus re-runs view binding.
 */
package sg.bigo.game.component;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.ComponentHost;
import sg.bigo.core.component.bus.Event;
import sg.bigo.core.component.store.ComponentStore;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus.Subscriber;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.friend.FriendRedCountManager;
import sg.bigo.game.friend.protocol.AddMeReqNotify;
import sg.bigo.game.friend.protocol.AddMeResNotify;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.PushCallback;

public class FriendsComponent extends AbstractComponent implements Subscriber {

    /**
     * Null until createDestroyedLifecycle runs, so onBusEvent checks for null before touching it.
     */
    private TextView redTipView;

    /**
     * One listener instance, attached again each time the views are rebound.
     */
    private ButtonTouchListener friendsTouchListener = new FriendsIconClickListener(this, true);

    public FriendsComponent(@NonNull ComponentHost wrapper) {
        super(wrapper);
    }

    /**
     * Lists the events delivered to onEvent; each must be a ComponentBusEvent, because onEvent
     * casts to that type.
     */
    @android.support.annotation.Nullable
    @Override
    public Event[] getEvents() {
        return getComponentBusEvents();
    }

    @Override
    public void onEvent(Event event, @android.support.annotation.Nullable SparseArray data) {
        handleComponentEvent((ComponentBusEvent) event, data);
    }

    @Override
    protected void onItemClick(LifecycleOwner lifecycle) {
        super.onItemClick(lifecycle);
        // The local bus carries the red-tip refresh; the broadcast bus carries every auth action
        // that onBusEvent forwards to FriendRedCountManager.
        BusProvider.getLocalBus().subscribe(this, "sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_RED");
        BusProvider.getBroadcastBus().subscribe(this, "sg.bigo.chickfight.action.LOGOUT_SUCCESS", "sg.bigo.chickfight.action.LOGIN_GUEST_SUCCESS", "sg.bigo.chickfight.action.GUEST_UID_UPDATE", "sg.bigo.chickfight.action.NEW_GUEST_UID", "sg.bigo.chickfight.action.LOGOUT_NEW_GUEST_UID", "sg.bigo.chickfight.action.LOGIN_SUCCESS", "sg.bigo.chickfight.action.KICKOFF");
    }

    @Override
    public void createDestroyedLifecycle() {
        LevelLogFacade.debug("FriendsComponent", "(onCreateView): " + UserSession.getUid());
        redTipView = (TextView) ((EntHost) wrapper).findView(R.id.iv_friends_red_tip);
        ((EntHost) wrapper).findView(R.id.iv_home_friends).setOnTouchListener(friendsTouchListener);
    }

    /**
     * Kept in fields so that the same instances registered in prepareComponent can be passed to
     * unregisterPush in onDestroy.
     */
    private PushCallback<AddMeReqNotify> friendListListener = new AddMeReqNotifyListener(this);

    private PushCallback<AddMeResNotify> friendEventListener = new AddMeResNotifyListener(this);

    @Override
    public void prepareComponent() {
        SafeRunner.runWhenCreated(this, () -> {
            ProtoSourceHelper.getInstance().registerPush(friendListListener);
            ProtoSourceHelper.getInstance().registerPush(friendEventListener);
        });
    }

    @Override
    public void attachStore(@NonNull ComponentStore store) {

    }

    @Override
    public void detachStore(@NonNull ComponentStore store) {

    }

    @Override
    protected void onDestroy(LifecycleOwner lifecycle) {
        super.onDestroy(lifecycle);
        // Both buses are cleared for this subscriber, matching the two subscribe calls in
        // onItemClick.
        BusProvider.getLocalBus().unsubscribe(this);
        BusProvider.getBroadcastBus().unsubscribe(this);
        ProtoSourceHelper.getInstance().unregisterPush(friendListListener);
        ProtoSourceHelper.getInstance().unregisterPush(friendEventListener);
    }

    @Override
    public void onBusEvent(String action, @android.support.annotation.Nullable Bundle args) {
        // The refresh action sets the tip to VISIBLE when hasRedFriend is true and GONE otherwise,
        // and does nothing if the view is not bound yet. Each auth action is passed by its name to
        // updateRedFriendCount.
        switch (action) {
            case "sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_RED":
                LevelLogFacade.debug("FriendsComponent", "(onBusEvent, ACTION_REFRESH_FRIEND_RED): " + FriendRedCountManager.getInstance().hasRedFriend());
                if (redTipView != null) {
                    redTipView.setVisibility(FriendRedCountManager.getInstance().hasRedFriend() ? View.VISIBLE : View.GONE);
                }
                break;
            case "sg.bigo.chickfight.action.LOGOUT_SUCCESS":
            case "sg.bigo.chickfight.action.KICKOFF":
            case "sg.bigo.chickfight.action.LOGOUT_NEW_GUEST_UID":
            case "sg.bigo.chickfight.action.LOGIN_GUEST_SUCCESS":
            case "sg.bigo.chickfight.action.LOGIN_SUCCESS":
            case "sg.bigo.chickfight.action.GUEST_UID_UPDATE":
            case "sg.bigo.chickfight.action.NEW_GUEST_UID":
                FriendRedCountManager.getInstance().updateRedFriendCount(action);
                break;
        }
    }

    /**
     * A locale change rebinds the red tip view and reattaches the icon's touch listener by
     * re-running createDestroyedLifecycle.
     */
    public void handleComponentEvent(ComponentBusEvent event, @android.support.annotation.Nullable SparseArray<Object> data) {
        switch (event) {
            case EVENT_LOCALE_CHANGE:
                createDestroyedLifecycle();
                break;
        }
    }

    @android.support.annotation.Nullable
    public ComponentBusEvent[] getComponentBusEvents() {
        return new ComponentBusEvent[]{ComponentBusEvent.EVENT_LOCALE_CHANGE};
    }

}
