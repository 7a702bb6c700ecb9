/*
 * Runnable posted by FakeDaemonClient.start that binds YYService from the application context with
 * BIND_AUTO_CREATE. It uses the client's shared connection, so the binding callbacks reach
 * FakeDaemonConnection.
 */
package sg.bigo.game.service;

import android.content.Context;
import android.content.Intent;

import sg.bigo.common.AppState;

class FakeDaemonBindTask implements Runnable {

    final FakeDaemonClient client;

    FakeDaemonBindTask(FakeDaemonClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        AppState.getAppContext().bindService(new Intent(AppState.getAppContext(), YYService.class), client.connection,
            Context.BIND_AUTO_CREATE);
    }
}
