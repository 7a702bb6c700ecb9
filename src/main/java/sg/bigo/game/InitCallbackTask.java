package sg.bigo.game;

/**
 * Created by AsyncInitTask and passed to ThreadPool.getInstance().execute; it installs the exception handler when run.
 */
class InitCallbackTask implements Runnable {

    final AsyncInitTask parent;

    InitCallbackTask(AsyncInitTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ExceptionHandlerInstaller.installExceptionHandler();
    }
}
