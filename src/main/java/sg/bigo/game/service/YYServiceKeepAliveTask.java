/*
 * Runnable that carries one onStartCommand intent and the client captured at that moment. It lets
 * YYService.handleKeepAlive run later on the handler thread.
 */
package sg.bigo.game.service;

import android.content.Intent;

import sg.bigo.game.proto.BigoClient;

class YYServiceKeepAliveTask implements Runnable {
    final YYService service;
    final Intent intent;
    final BigoClient client;

    YYServiceKeepAliveTask(YYService service, Intent intent, BigoClient client) {
        this.service = service;
        this.intent = intent;
        this.client = client;
    }

    @Override
    public void run() {
        service.handleKeepAlive(intent, client);
    }
}
