/*
 * Main-thread task that retries installing the window session proxy for the owning
 * WindowSessionFix; the true/false result is discarded.
 */
package sg.bigo.game.collocation;

class DeferredWindowSessionInstall implements Runnable {
    final WindowSessionActivityCallback owner;

    DeferredWindowSessionInstall(WindowSessionActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.installWindowSessionProxy();
    }
}
