package sg.bigo.game.image.fresco;

import com.facebook.common.x.x;

import sg.bigo.log.LevelLogFacade;

final class FrescoLogDelegate implements x {

    @Override
    public boolean y(int i) {
        return i >= 2;
    }

    @Override
    public void z(int i) {
    }

    @Override
    public void z(String tag, String msg) {
        LevelLogFacade.verbose("fresco-" + tag, msg);
    }

    @Override
    public void y(String tag, String msg) {
        LevelLogFacade.info("fresco-" + tag, msg);
    }

    @Override
    public void z(String tag, String msg, Throwable tr) {
        LevelLogFacade.debug("fresco-" + tag, msg, tr);
    }

    @Override
    public void x(String tag, String msg) {
        LevelLogFacade.debug("fresco-" + tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LevelLogFacade.warn("fresco-" + tag, msg);
    }

    @Override
    public void y(String tag, String msg, Throwable tr) {
        LevelLogFacade.info("fresco-" + tag, msg, tr);
    }

    @Override
    public void v(String tag, String msg) {
        LevelLogFacade.error("fresco-" + tag, msg);
    }

    @Override
    public void x(String tag, String msg, Throwable tr) {
        LevelLogFacade.warn("fresco-" + tag, msg, tr);
    }

    @Override
    public void u(String tag, String msg) {
        LevelLogFacade.error("fresco-" + tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        LevelLogFacade.warn("fresco-" + tag, msg, tr);
    }
}
