package sg.bigo.game;

import com.yy.hiidostatis.inner.util.ThreadPool;

class AsyncInitTask implements Runnable {

    final GameApplication application;

    AsyncInitTask(GameApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Passes InitCallbackTask to ThreadPool.getInstance().execute rather than installing the handler on this thread.
        ThreadPool.getInstance().execute(new InitCallbackTask(this));
    }
}
