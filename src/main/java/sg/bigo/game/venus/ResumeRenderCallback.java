/*
 * An init task that is always ready; it asks the proxy to resume rendering asynchronously, but
 * only when init succeeded.
 */
package sg.bigo.game.venus;

class ResumeRenderCallback implements JNIProxy.InitTask {
    final JNIProxy proxy;

    ResumeRenderCallback(JNIProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onFinish(boolean ok) {
        if (ok) {
            proxy.resumeRenderAsync();
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
