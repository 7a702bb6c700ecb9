/*
 * Asks the service to drop the push callback registered under callbackCode.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

public class IPCUnRegPushEntity {

    public final int callbackCode;

    public IPCUnRegPushEntity(int callbackCode) {
        this.callbackCode = callbackCode;
    }
}
