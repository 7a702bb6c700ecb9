/*
 * Shows the add or delete button for one friend and reacts to a completed delete. prepareComponent
 * observes the activity-scoped OperateFriendModel's isFriend data for the friend's uid. Each
 * emission calls updateButton, which reveals the button, sets its text and caches isFriend for
 * OperateFriendClickListener. A delete result equal to the friend's uid flips the button to add,
 * shows a result dialog and publishes a friend-list refresh on the local bus.
 */
package sg.bigo.game.component;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.core.base.BaseActivity;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.ComponentHost;
import sg.bigo.core.component.bus.Event;
import sg.bigo.core.component.store.ComponentStore;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.OperationResultDialog;
import sg.bigo.log.LevelLogFacade;

public class OperateFriendComponent extends AbstractComponent {

    private TextView actionButton;

    FriendBean friend;

    OperateFriendModel friendModel;

    private OperationResultDialog resultDialog;

    /**
     * Shared with OperateFriendClickListener for its two-second debounce; the starting value of 0
     * lets the first click through.
     */
    volatile long lastClickTime = 0;

    /**
     * Last value passed to updateButton; the click listener reads it to choose between delete and
     * add.
     */
    boolean isFriend;

    private ButtonTouchListener actionClickListener = new OperateFriendClickListener(this, true);

    public OperateFriendComponent(@NonNull ComponentHost wrapper, FriendBean friend) {
        super(wrapper);
        this.friend = friend;
    }

    /**
     * The button starts hidden and stays hidden until updateButton runs.
     */
    @Override
    public void createDestroyedLifecycle() {
        actionButton = (TextView) ((EntHost) wrapper).findView(R.id.tv_add_or_delete);
        actionButton.setOnTouchListener(actionClickListener);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void prepareComponent() {
        LevelLogFacade.error("OperateFriendComponent", "(onViewCreated): " + ((EntHost) wrapper).getContext().getClass().getName());
        // The host context must be a BaseActivity for this cast. Observing with this ties updates
        // to the component's lifecycle, and updateButton needs actionButton, so the views must be
        // bound before an emission arrives.
        friendModel = ViewModelProviders.of((BaseActivity) ((EntHost) wrapper).getContext()).get(OperateFriendModel.class);
        friendModel.isFriend(friend.uid).observe(this, this::updateButton);
    }

    @Override
    public void attachStore(@NonNull ComponentStore store) {

    }

    @Override
    public void detachStore(@NonNull ComponentStore store) {

    }

    @android.support.annotation.Nullable
    @Override
    public Event[] getEvents() {
        return getComponentBusEvents();
    }

    @Override
    public void onEvent(Event event, @android.support.annotation.Nullable SparseArray data) {
        handleComponentEvent((ComponentBusEvent) event, data);
    }

    public void handleComponentEvent(ComponentBusEvent event, @android.support.annotation.Nullable SparseArray<Object> data) {
        switch (event) {
            case EVENT_LOCALE_CHANGE: {
                // Visibility is read before rebinding because createDestroyedLifecycle hides the
                // button. For example, a visible delete button is hidden and then shown again with
                // the delete text in the new locale.
                boolean shown = actionButton != null && actionButton.getVisibility() == View.VISIBLE;
                createDestroyedLifecycle();
                if (shown) {
                    updateButton(isFriend);
                }
                break;
            }
        }
    }

    @android.support.annotation.Nullable
    public ComponentBusEvent[] getComponentBusEvents() {
        return new ComponentBusEvent[]{ComponentBusEvent.EVENT_LOCALE_CHANGE};
    }

    static void handleOperateResult(OperateFriendComponent component, int result) {
        component.onFriendDeleted(result);
    }

    /**
     * Example: with friend uid 42, a result of 42 switches the button to add, titles the dialog
     * with the delete string and requests a list refresh. Any other result changes nothing.
     */
    private void onFriendDeleted(int result){
        if (result == friend.uid){
            updateButton(false);
            showResultDialog(ResourceUtils.getString(R.string.delete));
            BusProvider.getLocalBus().publish("sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_LIST", null);
        }
    }

    private void showResultDialog(String message){
        // Created on first use and reused for later results.
        if (null == resultDialog){
            resultDialog = new OperationResultDialog();
        }
        resultDialog.setTitle(message);
        resultDialog.show(((EntHost) wrapper).getFragmentManager());
    }

    private void updateButton(boolean isFriend){
        this.isFriend = isFriend;
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(isFriend ? R.string.delete : R.string.add);
    }
}
