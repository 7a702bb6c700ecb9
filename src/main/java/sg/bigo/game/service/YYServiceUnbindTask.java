/*
 * Background runnable that calls YYService.shutdownIfUnbound with the fromYYGlobal flag captured
 * at unbind time.
 */
package sg.bigo.game.service;

class YYServiceUnbindTask implements Runnable {

    final YYService service;
    final boolean fromYYGlobal;

    YYServiceUnbindTask(YYService service, boolean fromYYGlobal) {
        this.service = service;
        this.fromYYGlobal = fromYYGlobal;
    }

    @Override
    public void run() {
        service.shutdownIfUnbound(fromYYGlobal);
    }
}
