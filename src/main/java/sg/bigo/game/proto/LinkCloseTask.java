package sg.bigo.game.proto;

import sg.bigo.log.LevelLogFacade;

/** Closes the link when the app is in background and no call is going on. */
class LinkCloseTask implements Runnable {

    final BigoClient client;

    LinkCloseTask(BigoClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        boolean foreground = client.clientConfig.getAppStatus().isForeground();
        LevelLogFacade.info("YYClient", "delay close link? foreground=" + foreground
                + ",inCall=" + client.inCall);
        // Disconnect only when the app is in background and no call is going on; both are read
        // when the task runs.
        if (!foreground && !client.inCall) {
            client.linkdClient.disconnect();
        }
    }
}
