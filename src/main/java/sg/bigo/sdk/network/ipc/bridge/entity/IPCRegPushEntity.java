package sg.bigo.sdk.network.ipc.bridge.entity;

/**
 * Registers a push callback of the app process for the pushes of resUri, decoded as resClzName.
 */
public class IPCRegPushEntity {

    public final String resClzName;
    public final int callbackCode;
    public final int resUri;

    public IPCRegPushEntity(String resClzName, int callbackCode, int resUri) {
        this.resClzName = resClzName;
        this.callbackCode = callbackCode;
        this.resUri = resUri;
    }
}
