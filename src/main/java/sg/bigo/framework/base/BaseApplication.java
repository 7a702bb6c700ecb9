/*
 * Abstract application base that runs framework start-up in a fixed order. attachBaseContext
 * records the context in AppState. onCreate then initializes AppState, installs the QueuedWork
 * hook, sets up the framework from the subclass's component config, lets the subclass initialize
 * its modules, and finally initializes services. Receiver registration and broadcast sending go
 * through BroadcastUtils instead of the inherited implementations.
 */
package sg.bigo.framework.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import sg.bigo.common.AppState;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.framework.base.optimize.QueuedWorkHookInstaller;
import sg.bigo.framework.services.ServiceComponents;
import sg.bigo.framework.service.ServiceInitializer;
import sg.bigo.framework.setup.FrameworkSetup;

public abstract class BaseApplication extends Application {

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Gives AppState a context before onCreate, for code that runs before AppState.init.
        AppState.setFallbackContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppState.init(this);

        // hook QueuedWork
        QueuedWorkHookInstaller.install();

        // Both subclass hooks run inside super.onCreate, before any code that a subclass puts
        // after its super call.
        FrameworkSetup.init(createFrameworkConfig());

        initModules();

        // Services are initialized last, after framework setup and module initialization.
        ServiceInitializer.init(this);
    }

    public abstract void initModules();

    public abstract ServiceComponents createFrameworkConfig();

    @Override public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return BroadcastUtils.registerReceiver3(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return BroadcastUtils.registerReceiver2(receiver, filter, broadcastPermission, scheduler);
    }

    @Override public void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastUtils.unregisterReceiver2(receiver);
    }

    @Override public void sendBroadcast(Intent intent) {
        BroadcastUtils.sendBroadcast(intent);
    }

    @Override public void sendBroadcast(Intent intent, String receiverPermission) {
        BroadcastUtils.sendBroadcastWithPermission(intent, receiverPermission);
    }
}
