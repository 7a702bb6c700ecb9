package sg.bigo.game.venus;

/**
 * Ready once native state is 1 or higher; on success it sends the init JSON, then advances the
 * state to 2.
 */
class InitDataSendCallback implements JNIProxy.InitTask {
    final JNIProxy proxy;
    final String initJson;

    InitDataSendCallback(JNIProxy proxy, String json) {
        this.proxy = proxy;
        this.initJson = json;
    }

    @Override
    public void onFinish(boolean ok) {
        if (!ok) {
            proxy.logw("[INIT] native init failed, will not call send init data");
        } else {
            proxy.logi("[INIT] native send init json start @" + System.currentTimeMillis());
            proxy.sendDataToRender(initJson);
            proxy.updateState(2);
            proxy.logi("[INIT] native send init json finish @" + System.currentTimeMillis());
        }
    }

    @Override
    public boolean isReady() {
        return proxy.getCurState() >= 1;
    }
}
