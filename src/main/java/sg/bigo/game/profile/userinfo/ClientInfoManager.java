/*
 * Builds a snapshot of device, locale, network and location details and sends it as a
 * ClientInfoReq through ProtoSourceHelper. An upload can start from checkAndUpload, from a
 * login-success broadcast handled by ClientInfoReceiver, or from a link connection state change.
 * The link listener and the receiver are registered by the first checkAndUpload call. Before
 * sending, uploadInfo compares the request's hash and uid with the marks that ClientInfoCallback
 * stored after the last accepted upload.
 */
package sg.bigo.game.profile.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppState;
import sg.bigo.game.localization.LanguageUtils;
import sg.bigo.game.location.LocationInfo;
import sg.bigo.game.location.LocationUtils;
import sg.bigo.game.profile.userinfo.protocol.ClientInfoReq;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.common.NetworkUtils;
import sg.bigo.game.utils.ChannelInfo;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.game.utils.DeviceInfo;
import sg.bigo.game.utils.PhoneInfoUtils;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.listener.LinkdConnListener;
import sg.bigo.log.LevelLogFacade;

public enum ClientInfoManager implements LinkdConnListener {
    Ins;

    private static final String TAG = "ClientInfoManager";
    public static final byte CLIENT_INFO_PROTOCOL_VERSION = 2;

    /**
     * Maps the key returned by CountryCodeResolver.getNetType to the digit string that is parsed
     * into req.netType.
     */
    private static HashMap<String, String> mNetTypes = new HashMap<>();
    static {
        mNetTypes.put("", "0");
        mNetTypes.put(",2", "1");
        mNetTypes.put(",3", "2");
        mNetTypes.put(",w", "3");
        mNetTypes.put(",4", "4");
    }

    /**
     * Guards init so the listener and receiver are registered once, no matter how many times
     * checkAndUpload runs; getAndSet flips the flag and tests it in one atomic step.
     */
    private AtomicBoolean sIsInit = new AtomicBoolean(false);

    private void init() {
        LinkdHelper.addLinkdListener(this);
        // Each login-success broadcast makes this receiver call checkAndUpload(false).
        BroadcastReceiver loginStatusReceiver = new ClientInfoReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.chickfight.action.LOGIN_SUCCESS");
        AppState.getAppContext().registerReceiver(loginStatusReceiver, intentFilter);
    }

    public void checkAndUpload(boolean isForceUpload) {
        LevelLogFacade.info(TAG, "checkAndUpload() called with: isForceUpload = [" + isForceUpload + "]");
        if (!sIsInit.getAndSet(true)) {
            init();
        }
        // checkNeedToUpload returns true, so every call reaches uploadInfo, where the hash
        // comparison decides whether anything is sent.
        if (isForceUpload || checkNeedToUpload()) {
            uploadInfo();
        }
    }

    private boolean checkNeedToUpload() {
        return true;
    }

    /**
     * Both marks are written by ClientInfoCallback after a 200 response and start at 0. uploadInfo
     * returns early when uid is 0, so the first upload in a process always differs from the marks
     * and is sent.
     */
    int mLastUploadReqHashcode = 0;
    int mLastUid;

    private void uploadInfo() {
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        // Without a uid, nothing is built or sent and the stored marks stay as they were.
        if (uid == 0) {
            LevelLogFacade.debug(TAG, "can not get uid, return");
            return;
        }

        final Context context = AppState.getAppContext();
        ClientInfoReq req = new ClientInfoReq();
        req.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        req.netType = Byte.parseByte(mNetTypes.get(CountryCodeResolver.getNetType(context)));
        req.clientIp = YYServiceHelper.getServiceLevel();
        req.protoVersion = CLIENT_INFO_PROTOCOL_VERSION;
        req.platform = 1;
        req.loginType = getLoginType();
        req.clientVersionCode = SessionConfig.getVersionCode(context);
        req.countryCode = CountryCodeResolver.getCountryCode(context);
        req.language = LanguageUtils.getCurrentLanguage();
        req.model = android.os.Build.MODEL;
        req.osRom = android.os.Build.DISPLAY;
        req.osVersion = android.os.Build.VERSION.RELEASE;
        req.channel = ChannelInfo.getChannel();
        // If the service is unbound, the exception is only printed and deviceId stays null, which
        // hashCode counts as 0.
        try {
            req.deviceId = YYServiceHelper.getServiceId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        req.imei = "";
        String simOperator = PhoneInfoUtils.getSimOperator(context);
        // The SIM operator is split into its first three characters as mcc and the next two as
        // mnc. For "123456" that gives mcc "123" and mnc "45"; a string shorter than five
        // characters leaves mnc empty.
        if (simOperator != null && simOperator.length() >= 3) {
            req.mcc = simOperator.substring(0, 3);
        } else {
            req.mcc = "";
        }
        if (simOperator != null && simOperator.length() >= 5) {
            req.mnc = simOperator.substring(3, 5);
        } else {
            req.mnc = "";
        }
        req.wifiMac = DeviceInfo.getWifiMac(context);
        req.wifiSsid = NetworkUtils.getWifiSsid();
        String networkOperator = CountryCodeResolver.getNetworkOperator(context);
        // Unlike mnc, netMnc takes everything after the third character, so "123456" gives netMcc
        // "123" and netMnc "456". It needs at least four characters.
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 3) {
            req.netMcc = networkOperator.substring(0, 3);
        } else {
            req.netMcc = "";
        }
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
            req.netMnc = networkOperator.substring(3);
        } else {
            req.netMnc = "";
        }

        LocationInfo locationInfo = LocationUtils.getLocation(context);
        // Without a location, the coordinates and type fall back to 0 and the city to empty, so
        // the hash stays stable from one call to the next.
        if (locationInfo != null) {
            req.latitude = locationInfo.latitude;
            req.longitude = locationInfo.longitude;
            req.locType = locationInfo.locationType;
            req.cityName = locationInfo.city;
        } else {
            req.latitude = 0;
            req.longitude = 0;
            req.locType = 0;
            req.cityName = "";
        }

        // Skip the upload when the same request was already accepted for this uid
        if (mLastUploadReqHashcode != req.hashCode() || mLastUid != uid) {
            LevelLogFacade.debug(TAG, "uploadInfo() called req " + req);
            // The callback keeps this req and uid so that a successful response records exactly
            // what was sent.
            ProtoSourceHelper.getInstance().sendWithCallback(req, new ClientInfoCallback(this, req, uid));
        } else {
            LevelLogFacade.debug(TAG, "no upload,cause req is same as the last req");
        }
    }


    @Override
    public void onLinkdConnStat(int i) {
        // Only state value 2 triggers an upload; other states are ignored.
        if (i == 2) {
            uploadInfo();
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int i, byte[] bytes) {

    }

    private byte getLoginType() {
        int loginType;
        // A login type of 1 is sent as 1; every other value is sent as 0.
        switch (UserCenter.getInstance().getCurrentUser().getLoginType()) {
            case 1:
                loginType = 1;
                break;
            default:
                loginType = 0;
                break;
        }
        return (byte) loginType;
    }
}
