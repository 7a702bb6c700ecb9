/*
 * Routes Fresco's FLog calls into LevelLogFacade and prefixes each tag with "fresco-". The level
 * used does not always match the method name: d goes to info, i goes to debug, and e and wtf with
 * a throwable go to warn. Levels 2 and above count as loggable.
 */
package sg.bigo.game.image.fresco;

import com.facebook.common.logging.LoggingDelegate;

import sg.bigo.log.LevelLogFacade;

final class FrescoLogDelegate implements LoggingDelegate {

    @Override
    public boolean isLoggable(int i) {
        // Accepts any priority of 2 or more, the same value that getMinimumLoggingLevel reports.
        return i >= 2;
    }

    @Override
    public void setMinimumLoggingLevel(int i) {
    }

    @Override
    public void v(String tag, String msg) {
        LevelLogFacade.verbose("fresco-" + tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        LevelLogFacade.info("fresco-" + tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        // The three-argument v is logged at debug, not at verbose like the two-argument form.
        LevelLogFacade.debug("fresco-" + tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        LevelLogFacade.debug("fresco-" + tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LevelLogFacade.warn("fresco-" + tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        LevelLogFacade.info("fresco-" + tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg) {
        LevelLogFacade.error("fresco-" + tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        LevelLogFacade.warn("fresco-" + tag, msg, tr);
    }

    @Override
    public void wtf(String tag, String msg) {
        LevelLogFacade.error("fresco-" + tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        LevelLogFacade.warn("fresco-" + tag, msg, tr);
    }

    @Override
    public int getMinimumLoggingLevel() {
        return 2;
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        LevelLogFacade.warn("fresco-" + tag, msg, tr);
    }

    @Override
    public void wtf(String tag, String msg, Throwable tr) {
        LevelLogFacade.warn("fresco-" + tag, msg, tr);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        LevelLogFacade.info("fresco-" + tag, msg);
    }
}
