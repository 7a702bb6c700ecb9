/*
 * Routes sends, push registrations, send removals and sequence ids to one of two back ends: an
 * in-process RequestSender when one was set, otherwise an IpcClient that carries them to another
 * process. Both targets are static, so the setters decide routing for every caller of the
 * singleton, and the RequestSender always wins when both are set. With neither set, most calls log
 * and report failure, but push registration falls back to the IpcClient singleton so the callback
 * is kept and replayed once that client is initialised.
 */
package sg.bigo.sdk.network.ipc;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.TimeoutConfig;

public class ProtoSourceHelper {
    private static volatile ProtoSourceHelper instance;
    private static RequestSender protoSource;
    private static IpcClient ipcClient;

    private ProtoSourceHelper() {
    }

    public static ProtoSourceHelper getInstance() {
        if (instance == null) {
            synchronized (ProtoSourceHelper.class) {
                if (instance == null) {
                    instance = new ProtoSourceHelper();
                }
            }
        }
        return instance;
    }

    public static void setProtoSource(RequestSender protoSource) {
        ProtoSourceHelper.protoSource = protoSource;
    }

    public static void setIpcClient(IpcClient ipcClient) {
        ProtoSourceHelper.ipcClient = ipcClient;
    }

    public boolean send(ProtoPacket protocol) {
        boolean ret;
        if (protoSource != null) {
            ret = protoSource.send(protocol);
        } else if (ipcClient != null) {
            // Over IPC a plain send has no callback, opt 0, the dynamic timeout and no retries.
            ret = sendWithIpcClient(protocol, null, 0,
                    TimeoutConfig.getDynamicTimeout(false),
                    0, false, false);
        } else {
            ret = false;
            LevelLogFacade.error("ProtoSourceHelper", "send with empty sProtoSource and empty sIpcClient");
        }
        return ret;
    }

    public <E extends ProtoPacket> boolean sendWithCallback(ProtoPacket protocol, RequestCallback<E> callback) {
        // Unlike send, this allows 2 retries and carries the callback.
        return ensureSend(protocol, callback, 0,
                TimeoutConfig.getDynamicTimeout(false),
                2, false, false);
    }

    public <E extends ProtoPacket> boolean ensureSend(ProtoPacket protocol,
                                                      RequestCallback<E> callback, int opt,
                                                      int timeout,
                                                      int retryCount,
                                                      boolean needCallbackForMultiRes,
                                                      boolean workWithDisconnected) {
        boolean ret;
        if (protoSource != null) {
            // The in-process sender returns no result here and opt is not passed, so this branch
            // reports true.
            protoSource.ensureSend(protocol, callback, timeout, retryCount, needCallbackForMultiRes,
                    workWithDisconnected);
            ret = true;
        } else if (ipcClient != null) {
            ret = sendWithIpcClient(protocol, callback, opt, timeout, retryCount,
                    needCallbackForMultiRes,
                    workWithDisconnected);
        } else {
            ret = false;
            LevelLogFacade.error("ProtoSourceHelper", "ensureSend with empty sProtoSource and empty sIpcClient");
        }
        return ret;
    }

    private <E extends ProtoPacket> boolean sendWithIpcClient(ProtoPacket protocol,
                                                              RequestCallback<E> callback, int opt,
                                                              int timeout,
                                                              int retryCount,
                                                              boolean needCallbackForMultiRes,
                                                              boolean workWithDisconnected) {
        // Without a callback the response class name stays null, which IpcServer treats as no
        // reply wanted.
        String resClzName = null;
        int resUri = 0;
        if (callback != null) {
            resClzName = callback.getResClzName();
            resUri = callback.getResUri();
        }

        IPCRequestEntity requestEntity = new IPCRequestEntity(protocol, opt, timeout, retryCount,
                needCallbackForMultiRes, workWithDisconnected, resClzName, resUri);
        return ipcClient.sendRequest(requestEntity, callback);
    }

    public <E extends ProtoPacket> boolean registerPush(PushCallback<E> callback) {
        boolean ret;
        if (protoSource != null) {
            protoSource.regPush(callback);
            ret = true;
        } else if (ipcClient != null) {
            ret = ipcClient.registerPush(new IPCRegPushEntity(callback.getResClzName(),
                    callback.hashCode(), callback.getResUri()), callback);
        } else {
            // Neither back end is set yet, so the callback is kept in the IpcClient singleton,
            // which registers it with the service once an init method runs.
            ret = IpcClient.getInstance().registerPush(new IPCRegPushEntity(
                    callback.getResClzName(), callback.hashCode(), callback.getResUri()), callback);
        }
        return ret;
    }

    public <E extends ProtoPacket> boolean unregisterPush(PushCallback<E> callback) {
        boolean ret;
        if (protoSource != null) {
            protoSource.unregPush(callback);
            ret = true;
        } else if (ipcClient != null) {
            // The hashCode is the same key registerPush used, so the same callback object must be
            // passed to unregister.
            ret = ipcClient.unregisterPush(new IPCUnRegPushEntity(callback.hashCode()));
        } else {
            ret = IpcClient.getInstance().unregisterPush(new IPCUnRegPushEntity(
                    callback.hashCode()));
        }
        return ret;
    }

    public boolean removeSendWithSeq(int uri, int seq) {
        boolean ret = true;
        if (protoSource != null) {
            protoSource.removeSendBySeq(uri, seq);
        } else if (ipcClient != null) {
            // Mode byte 1 makes IpcServer cancel only the send matching both uri and seq.
            ret = ipcClient.removeSend(new IPCRemoveSendEntity((byte) 1, uri, seq));
        } else {
            ret = false;
            LevelLogFacade.error("ProtoSourceHelper", "removeSendWithSeq with empty sProtoSource and empty sIpcClient");
        }
        return ret;
    }

    public boolean removeSendWithoutSeq(int uri) {
        boolean ret = false;
        if (protoSource != null) {
            protoSource.removeSendByUri(uri);
            ret = true;
        } else if (ipcClient != null) {
            // Mode byte 0 cancels every send for the uri; the seq of 0 is not used in that mode.
            ret = ipcClient.removeSend(new IPCRemoveSendEntity((byte) 0, uri, 0));
        } else {
            LevelLogFacade.error("ProtoSourceHelper", "removeSendWithoutSeq with empty sProtoSource and empty sIpcClient");
        }
        return ret;
    }

    public int getNextSeqId() {
        // Stays 0 when neither back end is set; IpcClient.sendRequest reads a seq of 0 as unset.
        int ret = 0;
        if (protoSource != null) {
            ret = protoSource.getNextSeqId();
        } else if (ipcClient != null) {
            ret = ipcClient.getNextSeqId();
        } else {
            LevelLogFacade.error("ProtoSourceHelper", "getNextSeqId with empty sProtoSource and empty sIpcClient");
        }
        return ret;
    }
}
