/*
 * Subclasses implement only onUIPush. The final onPush wraps each packet in a Runnable for
 * MainThreadUtils.runOnMainThread, which then calls onUIPush with that same packet.
 */
package sg.bigo.game.push;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;

/**
 * 收到push之后自动切换到main thread ui的push base listener.
 *
 */
public abstract class UiPushListener<E extends ProtoPacket> extends PushCallback<E> {

    /**
     * 收到push之后自动切换到ui线程，对结果进行处理。
     *
     * @param proto 协议
     */
    public abstract void onUIPush(E proto);

    @Override
    public final void onPush(final E proto) {

        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onUIPush(proto);
            }
        });
    }
}
