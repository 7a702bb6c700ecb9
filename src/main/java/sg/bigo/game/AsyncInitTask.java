package sg.bigo.game;

import com.yy.hiidostatis.inner.util.e;

class AsyncInitTask implements Runnable {

    final GameApplication application;

    AsyncInitTask(GameApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Passes InitCallbackTask to e.z().y rather than installing the handler on this thread.
        e.z().y(new InitCallbackTask(this));
    }
}
