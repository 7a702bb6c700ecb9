/*
 * Chooses the key-exchange setup by environment. Non-production builds switch SignUtil to test
 * mode. Production runs initialise TcpNativeExchangeKeyImpl only when application.gameProcess is
 * true, and otherwise nothing is set up.
 */
package sg.bigo.game;

import sg.bigo.game.env.EnvConfig;
import sg.bigo.sdk.exchangekey.SignUtil;
import sg.bigo.sdk.exchangekey.TcpNativeExchangeKeyImpl;
import sg.bigo.log.LevelLogFacade;

class NativeExchangeKeyInitTask implements Runnable {
    final GameApplication application;

    NativeExchangeKeyInitTask(GameApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        LevelLogFacade.info("GameApplication", "initNativeExchangeKeyAsync BigoEnv.isTestEnv() = " + EnvConfig.isNonProduction());
        if(EnvConfig.isNonProduction()) {
            SignUtil.setTestEnv();
        } else if(application.gameProcess){
            TcpNativeExchangeKeyImpl.init();
        }
    }

}
