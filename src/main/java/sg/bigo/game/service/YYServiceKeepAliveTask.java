package sg.bigo.game.service;

import android.content.Intent;

import sg.bigo.game.proto.BigoClient;

/**
 * Carries the start intent and client to handleKeepAlive; the intent may be null.
 */
class YYServiceKeepAliveTask implements Runnable {
    final YYService service;
    final Intent intent;
    /**
     * Despite the name, this is the BigoClient passed to handleKeepAlive.
     */
    final BigoClient daemon;

    YYServiceKeepAliveTask(YYService service, Intent intent, BigoClient daemon) {
        this.service = service;
        this.intent = intent;
        this.daemon = daemon;
    }

    @Override
    public void run() {
        service.handleKeepAlive(intent, daemon);
    }
}
