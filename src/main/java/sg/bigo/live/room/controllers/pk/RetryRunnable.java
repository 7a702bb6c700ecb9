/*
 * When run, asks its PkLiner to log into the PK room again through loginPkRoom.
 */
package sg.bigo.live.room.controllers.pk;

class RetryRunnable implements Runnable {
    final PkLiner this$0;

    RetryRunnable(PkLiner this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.loginPkRoom();
    }
}
