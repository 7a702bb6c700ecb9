/*
 * UI component that inflates an on-screen debug panel from a view stub and toggles it with a
 * button. Showing the panel starts refreshTask, a DebugInfoRefresher that fills debugInfoView and
 * reposts itself. Hiding the panel or destroying the component removes the pending task from the
 * main thread. Text set through setExtraDebugInfo is appended on each refresh.
 */
package sg.bigo.game.gameplayer.debug;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.ComponentHost;
import sg.bigo.core.component.bus.Event;
import sg.bigo.core.component.store.ComponentStore;
import sg.bigo.entframework.ui.host.ActivityHost;
import sg.bigo.game.component.ComponentBusEvent;
import sg.bigo.game.utils.BuildModeFlags;

public class DebugInfoPanel extends AbstractComponent implements View.OnClickListener {

    /**
     * Package-visible so DebugInfoRefresher can write to it; it stays null when the stub is not
     * found.
     */
    TextView debugInfoView;
    private Button debugButton;

    /**
     * Starts false, so the first click shows the panel; every click flips it.
     */
    private boolean panelVisible;
    Runnable refreshTask = new DebugInfoRefresher(this);
    String extraDebugInfo;

    @Nullable
    @Override
    public Event[] getEvents() {
        return getBusEvents();
    }

    @Override
    public void onEvent(Event event, @Nullable SparseArray sparseArray) {
        handleBusEvent((ComponentBusEvent) event, sparseArray);
    }

    public DebugInfoPanel(@NonNull ComponentHost host) {
        super(host);
    }

    @Override
    public void createDestroyedLifecycle() {
        // Assumes the host wrapper is an ActivityHost. A missing stub leaves both views null and
        // the panel inert.
        ViewStub stub = (ViewStub) ((ActivityHost) wrapper).findView(R.id.vs_debug_info);
        if (stub != null) {
            View view = stub.inflate();
            debugInfoView = view.findViewById(R.id.tv_media_debug_info);
            debugButton = view.findViewById(R.id.bt_debug_info);

            // The button is set visible only when isDebugMode() returns false; otherwise it keeps
            // the layout's visibility.
            if(!BuildModeFlags.isDebugMode()) {
                debugButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void prepareComponent() {
        // A listener is attached only if the button was found during inflation.
        if (debugButton != null) {
            debugButton.setOnClickListener(this);
        }
    }

    @Override
    public void attachStore(@NonNull ComponentStore store) {

    }

    @Override
    public void detachStore(@NonNull ComponentStore store) {

    }

    public void handleBusEvent(ComponentBusEvent event, @Nullable SparseArray<Object> data) {

    }


    @Nullable
    public ComponentBusEvent[] getBusEvents() {
        return new ComponentBusEvent[0];
    }

    @Override
    public void onClick(View view) {
        // Removing first keeps at most one pending refresh, whether the panel is about to be shown
        // or hidden.
        MainThreadUtils.removeFromMainThread(refreshTask);
        if (!panelVisible) {
            debugInfoView.setVisibility(View.VISIBLE);
            MainThreadUtils.runOnMainThread(refreshTask);
        } else {
            debugInfoView.setVisibility(View.GONE);
        }
        panelVisible = !panelVisible;
    }


    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        MainThreadUtils.removeFromMainThread(refreshTask);
    }

    public void setExtraDebugInfo(String msg) {
        this.extraDebugInfo = msg;
    }
}
