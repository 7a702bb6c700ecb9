/*
 * Connection callback for the YYService bind started by YYGlobals. On connect, it stores the
 * client proxy and sets the binder source. It then runs main-process IPC and room setup, startup,
 * a foreground notice and push attachment. On disconnect, it clears the proxy, stops IPC in the
 * main process, resets startup state and detaches push.
 */
package sg.bigo.game.proto;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.entframework.client.YYClient;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.push.PushManager;

final class YYServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        LevelLogFacade.info("mark", "YYGlobals.onServiceConnected");
        YYGlobals.service = YYClient.Stub.asInterface(iBinder);
        YYGlobals.serviceManager.setBinderSource(YYGlobals.binderProvider);

        // IPC, session id and room IPC are set up only in the main process. Startup and the
        // foreground notice run in any process that receives this callback.
        boolean startInMain = ProcessUtils.isMainProcess(ProcessUtils.getProcessName());
        if (startInMain) {
            YYGlobals.initIpc();
            YYGlobals.oneTimeInit();
            YYGlobals.setSessionIdAsync();
            YYGlobals.initRoomIpc();
        }
        YYGlobals.startServices(startInMain);
        YYGlobals.notifyAppState(true);

        IBinder pushBinder = null;
        try {
            // If fetching the push binder fails, attach still runs, with a null binder.
            pushBinder = YYGlobals.service.getServiceBinder(PushManager.getInstance().getServiceClass().getName());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        PushManager.getInstance().attach(AppState.getAppContext(), pushBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LevelLogFacade.info("mark", "YYGlobals.onServiceDisconnected");
        // Cleared first so isBound and the getters treat the service as gone for the rest of the
        // teardown.
        YYGlobals.service = null;
        if (ProcessUtils.isMainProcess(ProcessUtils.getProcessName())) {
            YYGlobals.stopIpc();
        }
        YYGlobals.resetState();
        PushManager.getInstance().detach();
    }
}
