package sg.bigo.game.venus;

/**
 * Ready once the state is STATE_SURFACE_SET or later; on success it sends the init JSON, then
 * advances the state to STATE_INIT_SEND.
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
            proxy.updateState(JNIProxy.STATE_INIT_SEND);
            proxy.logi("[INIT] native send init json finish @" + System.currentTimeMillis());
        }
    }

    @Override
    public boolean isReady() {
        return proxy.getCurState() >= JNIProxy.STATE_SURFACE_SET;
    }
}
