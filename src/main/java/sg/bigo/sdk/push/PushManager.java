/*
 * Sets up the push binder service in YYService's process and reaches it from the app's process. In
 * YYService's process, init with a LinkdClient builds a Stub around a TokenServiceImpl and a set
 * of link-state listeners fed by the LinkdClient, and keeps it as serviceImpl. In the app's
 * process, attach turns the binder into a PushService and keeps it in the volatile service field.
 * That field holds UNBOUND before attach and after detach. Stub.onTransact and Proxy must agree on
 * each code and on the order arguments are written and read, so a change to one needs the same
 * change in the other.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.sdk.push.callback.ResultCallback;
import sg.bigo.sdk.push.fcm.FcmPushManager;
import sg.bigo.sdk.push.linkd.LinkdStateListener;
import sg.bigo.sdk.push.token.TokenManager;
import sg.bigo.sdk.push.token.TokenService;
import sg.bigo.sdk.push.token.TokenServiceImpl;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.listener.LinkdConnListener;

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

        /**
         * The device's visitor uid, whose token is deleted once an account uploads its own.
         */
        int getCurUid();

        boolean isBinderAlive();

        void updateToken(int uid, String token, short type, ResultCallback callback);

        void removeToken(int uid, ResultCallback callback);

        void addLinkdStateListener(LinkdStateListener listener);

        /**
         * Subclasses implement the service methods; attachInterface makes queryLocalInterface
         * return this object inside its own process.
         */
        abstract class Stub extends Binder implements PushService {
            private static final String DESCRIPTOR = "sg.bigo.sdk.push.PushManager.PushService";

            public Stub() {
                attachInterface(this, DESCRIPTOR);
            }

            /**
             * The push service behind binder: this process's own, or a proxy that calls over
             * binder into YYService's process.
             */
            public static PushService asInterface(IBinder binder) {
                // attach turns this null into UNBOUND.
                if (binder == null) {
                    return null;
                }
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // In the service's own process the Stub itself comes back and calls skip
                // parceling; elsewhere a Proxy parcels each call.
                return local instanceof PushService ? (PushService) local : new Proxy(binder);
            }

            /**
             * A Stub written with writeStrongBinder travels as itself.
             */
            @Override
            public IBinder asBinder() {
                return this;
            }

            /**
             * Codes 1 to 6 follow the declaration order, isBinderAlive left out: the proxy answers
             * it from its binder.
             */
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                switch (code) {
                    case 1:
                        // Rejects a parcel that does not start with the token Proxy.start writes.
                        data.enforceInterface(DESCRIPTOR);
                        boolean connected = isLinkdConnected();
                        reply.writeNoException();
                        // Booleans travel as ints; Proxy reads any nonzero value as true.
                        reply.writeInt(connected ? 1 : 0);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        int uid = getUid();
                        reply.writeNoException();
                        reply.writeInt(uid);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        int curUid = getCurUid();
                        reply.writeNoException();
                        reply.writeInt(curUid);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        // Read in the order Proxy.updateToken writes: uid, token, type as an int
                        // cast back to short, then the callback's binder.
                        updateToken(data.readInt(), data.readString(), (short) data.readInt(),
                                ResultCallback.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        removeToken(data.readInt(), ResultCallback.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        addLinkdStateListener(LinkdStateListener.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // Binder's interface query is answered with the descriptor.
                    case INTERFACE_TRANSACTION:
                        reply.writeString(DESCRIPTOR);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }

            /**
             * Each call writes the token and its arguments to a fresh parcel and waits for the
             * reply, since transact is called with flags 0.
             */
            private static final class Proxy implements PushService {
                private final IBinder mRemote;

                Proxy(IBinder remote) {
                    mRemote = remote;
                }

                @Override
                public IBinder asBinder() {
                    return mRemote;
                }

                @Override
                public boolean isBinderAlive() {
                    // False once the process behind the binder has died.
                    return mRemote.isBinderAlive();
                }

                @Override
                public boolean isLinkdConnected() {
                    // A failed call returns 0, so a dead service reads as disconnected.
                    return transact(1, start(), true) != 0;
                }

                @Override
                public int getUid() {
                    // A failed call gives uid 0.
                    return transact(2, start(), true);
                }

                @Override
                public int getCurUid() {
                    return transact(3, start(), true);
                }

                @Override
                public void updateToken(int uid, String token, short type, ResultCallback callback) {
                    Parcel data = start();
                    data.writeInt(uid);
                    data.writeString(token);
                    // Parcel has no short writer, so the type goes as an int.
                    data.writeInt(type);
                    data.writeStrongBinder(callback);
                    // No value comes back; the outcome reaches the callback's binder later.
                    transact(4, data, false);
                }

                @Override
                public void removeToken(int uid, ResultCallback callback) {
                    Parcel data = start();
                    data.writeInt(uid);
                    data.writeStrongBinder(callback);
                    transact(5, data, false);
                }

                @Override
                public void addLinkdStateListener(LinkdStateListener listener) {
                    Parcel data = start();
                    data.writeStrongBinder(listener);
                    transact(6, data, false);
                }

                /**
                 * Every call parcel begins with the token onTransact enforces.
                 */
                private static Parcel start() {
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    return data;
                }

                /**
                 * Sends data, recycled here, and returns the answer's int when the call has one. A
                 * call YYService's process can no longer take (it has died) answers 0, as UNBOUND
                 * does.
                 */
                private int transact(int code, Parcel data, boolean answers) {
                    Parcel reply = Parcel.obtain();
                    try {
                        mRemote.transact(code, data, reply, 0);
                        // Rethrows an exception the service side wrote in place of
                        // writeNoException.
                        reply.readException();
                        return answers ? reply.readInt() : 0;
                    } catch (RemoteException e) {
                        return 0;
                    } finally {
                        // Both parcels are recycled on every path, so callers must not use data
                        // after the call.
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
    }

    private static final PushManager INSTANCE = new PushManager();

    /**
     * Stands for YYService's push service while none is attached: its binder is dead, so the token
     * calls stop at that check.
     */
    private static final PushService UNBOUND = new PushService.Stub() {
        @Override
        public boolean isBinderAlive() {
            return false;
        }

        @Override
        public boolean isLinkdConnected() {
            // Same answers a Proxy gives when its call fails: disconnected, uid 0.
            return false;
        }

        @Override
        public int getUid() {
            return 0;
        }

        @Override
        public int getCurUid() {
            return 0;
        }

        // The callback is never called.
        @Override
        public void updateToken(int uid, String token, short type, ResultCallback callback) {
        }

        @Override
        public void removeToken(int uid, ResultCallback callback) {
        }

        @Override
        public void addLinkdStateListener(LinkdStateListener listener) {
        }
    };

    /**
     * Set only by YYService's init, so it stays null in the app's process.
     */
    private PushService serviceImpl;
    /**
     * Never null: attach and detach swap between a real service and UNBOUND, and readers on any
     * thread see the latest.
     */
    private volatile PushService service = UNBOUND;
    /**
     * setSenderId uses this, so init(Context) must come first.
     */
    private Context appContext;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * YYService's side.
     */
    public synchronized void init(Context context, LinkdClient linkdClient, RequestSender sender, AppInfo appInfo) {
        // Built with appInfo and sender; updateToken and removeToken below go through it.
        TokenService tokenService = new TokenServiceImpl(appInfo, sender);
        // Listeners arrive over binder from other threads while link events iterate the set;
        // adding the same listener again has no effect.
        Set<LinkdStateListener> stateListeners = new CopyOnWriteArraySet<>();
        // Forwards each link state to every added listener; cookie changes are ignored.
        linkdClient.addConnListener(new LinkdConnListener() {
            @Override
            public void onLinkdConnStat(int stat) {
                for (LinkdStateListener listener : stateListeners) {
                    listener.onLinkdStateChanged(stat);
                }
            }

            @Override
            public void onLinkdConnCookieChanged(int uid, byte[] cookie) {
            }
        });
        // Each call to this init replaces the service handed out.
        serviceImpl = new PushService.Stub() {
            @Override
            public boolean isLinkdConnected() {
                return linkdClient.isConnected();
            }

            @Override
            public int getUid() {
                return appInfo.getUid();
            }

            @Override
            public int getCurUid() {
                return appInfo.getVisitorUid();
            }

            @Override
            public void updateToken(int uid, String token, short type, ResultCallback callback) {
                // ResultForwarder turns the token service's PushCallback into calls on the binder
                // ResultCallback.
                tokenService.updateToken(uid, token, type, new ResultForwarder(callback));
            }

            @Override
            public void removeToken(int uid, ResultCallback callback) {
                tokenService.removeToken(uid, new ResultForwarder(callback));
            }

            @Override
            public void addLinkdStateListener(LinkdStateListener listener) {
                stateListeners.add(listener);
            }
        };
    }

    /**
     * The app process's side, at its start: FCM is enabled for the sender id when Play services
     * are there, and each FCM message also goes to the service class.
     */
    public PushManager init(Context context) {
        // The application context is kept so no shorter-lived context is held.
        appContext = context.getApplicationContext();
        return this;
    }

    public PushManager setSenderId(String senderId) {
        // FCM is enabled with the given sender id.
        FcmPushManager.enableFcmPush(appContext, true, senderId);
        return this;
    }

    public PushManager setServiceClass(Class<?> serviceClass) {
        // PushConfig hands this class out for FCM messages.
        PushConfig.setMessageHandlerClass(serviceClass);
        return this;
    }

    /**
     * The interface type under which the service is handed out.
     */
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
     * Once attached, the token is uploaded whenever the link connects, and FCM's token is checked.
     */
    public void attach(Context context, IBinder binder) {
        // A null binder leaves UNBOUND in place.
        PushService attached = PushService.Stub.asInterface(binder);
        service = attached != null ? attached : UNBOUND;
        if (attached != null) {
            // Goes over binder as call 6 when the service is remote, so TokenManager hears each
            // link state change.
            attached.addLinkdStateListener(TokenManager.getInstance());
            // FCM registration happens only once a real service is attached.
            FcmPushManager.registerFcm(context);
        }
    }

    public void detach() {
        // From here on, getService returns a service whose binder is dead, with no link and uid 0.
        service = UNBOUND;
    }

    public PushService getService() {
        return service;
    }

    /**
     * Hands the server's answer to a token request on; no answer is error 13.
     */
    private static final class ResultForwarder implements PushCallback<Integer> {
        private final ResultCallback callback;

        ResultForwarder(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(Integer result) {
            // The server's result code is passed on as it came.
            callback.onResult(result);
        }

        @Override
        public void onTimeout() {
            callback.onError(13);
        }
    }
}
