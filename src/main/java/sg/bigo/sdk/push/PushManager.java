package sg.bigo.sdk.push;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.listener.LinkdClient;

/**
 * Push in both processes: YYService builds the push service on its link and hands it out as a
 * binder service; the app's process attaches to that binder while YYService is bound.
 */
public class PushManager {

    /**
     * The push service YYService hands out: the account and the link pushes go over.
     */
    public interface PushService extends IInterface {
        boolean isLinkdConnected();

        int getUid();

        abstract class Stub extends Binder implements PushService {
            private static final String DESCRIPTOR = "sg.bigo.sdk.push.PushManager.PushService";

            public Stub() {
                attachInterface(this, DESCRIPTOR);
            }

            public static PushService asInterface(IBinder binder) {
                IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
                return local instanceof PushService ? (PushService) local : null;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        }
    }

    private static final PushManager INSTANCE = new PushManager();

    private PushService serviceImpl;
    private volatile PushService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * YYService's side.
     */
    public synchronized void init(Context context, LinkdClient linkdClient, RequestSender sender, AppInfo appInfo) {
        serviceImpl = new PushService.Stub() {
            @Override
            public boolean isLinkdConnected() {
                return linkdClient.isConnected();
            }

            @Override
            public int getUid() {
                return appInfo.getUid();
            }
        };
    }

    public Class<PushService> getServiceInterface() {
        return PushService.class;
    }

    public Class<PushService> getServiceClass() {
        return PushService.class;
    }

    public synchronized PushService getServiceImpl() {
        return serviceImpl;
    }

    /**
     * The app process's side: binder is YYService's push service, or null when it could not be had.
     */
    public void attach(Context context, IBinder binder) {
        service = PushService.Stub.asInterface(binder);
    }

    public void detach() {
        service = null;
    }

    public PushService getService() {
        return service;
    }
}
