/*
 * Routes the blivestat SDK's log calls to the app's logging facades: info goes through
 * LevelLogFacade, and warn and error go through LogFacade.
 */
package sg.bigo.game.stats;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.blivestat.log.IStatLogger;

public class BlivestatLogger implements IStatLogger {
    @Override
    public void info(String tag, String msg) {
        LevelLogFacade.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        LogFacade.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        LogFacade.error(tag, msg);
    }
}
