/*
 * Static helpers that each fetch the IYYConfig from YYGlobals.getEventService and make one remote
 * call. Some methods declare YYServiceUnboundException and let it propagate. Others catch it and
 * return a default such as 0, "" or null. RemoteException is always caught, logged and turned into
 * that default, so callers cannot tell a failure from a real default value. SafeServiceAccessor
 * wraps two of the throwing methods.
 */
package sg.bigo.game.proto.config;

import android.os.RemoteException;

import sg.bigo.entframework.client.IYYConfig;
import sg.bigo.entframework.client.YYClient;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.sdk.network.proxy.ProxyInfo;

public class YYServiceHelper {
    /**
     * An unbound service throws. A null service or a remote failure returns 0; otherwise the
     * result is the service's YYGlobals.appId.
     */
    public static int getServiceVersion() throws YYServiceUnboundException {
        int result = 0;
        IYYConfig service = YYGlobals.getEventService();
        if (service != null) {
            try {
                result = service.getNetType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Stores the tag through the remote setUid, which getServiceLabel later reads back through
     * getToken. An unbound service is only logged.
     */
    public static void setServiceString(String tag) {
        IYYConfig service = null;
        try {
            service = YYGlobals.getEventService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (service != null) {
            try {
                service.setUid(tag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Catches every Exception from the remote call, not just RemoteException.
     */
    public static String getServiceText() throws YYServiceUnboundException {
        String result = null;
        IYYConfig service = YYGlobals.getEventService();
        if (service != null) {
            try {
                result = service.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long getServerTime() {
        // Uses YYClient rather than IYYConfig. When there is no client or the call fails, it falls
        // back to the device wall clock.
        YYClient service = YYGlobals.getClient();
        if (service != null) {
            try {
                return service.getServerTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return System.currentTimeMillis();
    }

    public static String getServiceId() throws YYServiceUnboundException {
        String result = null;
        IYYConfig service = YYGlobals.getEventService();
        if (service != null) {
            try {
                // The service side returns NetworkUtil's network info string.
                result = service.getLocale();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 即获取用户唯一标识ID
     */
    public static int getServiceCode() throws YYServiceUnboundException {
        int result = 0;
        IYYConfig service = YYGlobals.getEventService();
        if (service != null) {
            try {
                // The registered uid, else the visitor uid, else 0.
                result = service.getUid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getServiceLabel() {
        IYYConfig service = null;
        String token = null;
        try {
            service = YYGlobals.getEventService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Never returns null: "" is returned when the service is unbound or null, when the call
        // fails, or when the token is null.
        if (service == null) {
            token = "";
        } else {
            try {
                token = service.getToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (token == null) {
                token = "";
            }
        }
        return token;
    }

    public static byte[] getServiceData() throws YYServiceUnboundException {
        byte[] data = null;
        IYYConfig service = YYGlobals.getEventService();
        if (service != null) {
            try {
                // The register cookie, else the visitor cookie, else null.
                data = service.getConfigBytes();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static int getServiceLevel() {
        int retryCount = 0;
        IYYConfig service = null;
        try {
            service = YYGlobals.getEventService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (service != null) {
            try {
                // The service answers with sdkUserData.clientIp.
                retryCount = service.getRetryCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retryCount;
    }

    public static String getServiceKey() {
        String appKey = "";
        IYYConfig service;
        try {
            service = YYGlobals.getEventService();
            if (service != null) {
                // A null name from the service passes through; "" is returned only when the call
                // never succeeds.
                appKey = service.getAppKey();
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    public static String getServiceAlias() {
        String deviceId = "";
        IYYConfig service;
        try {
            service = YYGlobals.getEventService();
            if (service != null) {
                deviceId = service.getDeviceId();
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static int getServiceStatus() {
        int result = 0;
        IYYConfig service;
        try {
            service = YYGlobals.getEventService();
            if (service != null) {
                // The service answers with sdkUserData.visitorUid.
                result = service.getAppId();
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ProxyInfo getProxyInfo() throws YYServiceUnboundException {
        ProxyInfo info = null;
        IYYConfig service = YYGlobals.getEventService();
        if (service != null) {
            try {
                // Null unless the service has proxying enabled or preferred for media.
                info = service.getProxyInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static class SafeServiceAccessor {
        /**
         * An unbound service gives 0, the same value returned when the service is null or the call
         * fails.
         */
        public static int getVersionSafe() {
            int version = 0;
            try {
                version = YYServiceHelper.getServiceVersion();
            } catch (YYServiceUnboundException e) {
                // 服务未绑定时返回0
            }
            return version;
        }

        public static int getCodeSafe() {
            // Returns 0 for an unbound service, matching the value for having no uid.
            int uid = 0;
            try {
                uid = YYServiceHelper.getServiceCode();
            } catch (YYServiceUnboundException e) {
                // 服务未绑定时返回0
            }
            return uid;
        }
    }
}
