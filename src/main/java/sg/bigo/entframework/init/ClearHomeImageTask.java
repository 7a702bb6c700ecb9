/*
 * Runnable posted by preloadHomeImage that drops the manager's cached home image when its delay
 * ends.
 */
package sg.bigo.entframework.init;

/**
 * Task to clear home image.
 */
class ClearHomeImageTask implements Runnable {

    final AppInitializeManager manager;

    ClearHomeImageTask(AppInitializeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.clearHomeImage();
    }
}
