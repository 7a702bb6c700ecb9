/*
 * Builds an UploadLocationReq from a LocationInfo plus device, locale and SIM data, and sends it
 * with the given callback. All of the work runs in a Runnable handed to
 * SafeRunner.runWhenProtoReady. Every value, including the manual location choice read from
 * LocationChooseUtils, is read when that Runnable runs, not when uploadLocation is called.
 */
package sg.bigo.game.location;

import android.text.TextUtils;

import sg.bigo.common.AppState;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.LocaleUtils;
import sg.bigo.game.utils.PlaceholderUtils;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.util.AdIdStore;

public class LocationUploader extends PlaceholderUtils {
    public static void uploadLocation(final LocationInfo info, final RequestCallback<UploadLocationRes> callback) {
        SafeRunner.runWhenProtoReady(new Runnable() {
            public void run() {
                UploadLocationReq req = new UploadLocationReq();
                req.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
                req.uid = UserSession.getUid();
                // If the service is unbound, the exception is printed and version keeps its
                // default of 0; the request is still sent.
                try {
                    req.version = YYServiceHelper.getServiceVersion();
                } catch (YYServiceUnboundException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                req.lat = info.latitude;
                req.lng = info.longitude;
                req.codeLoc = info.adCode;
                // With auto choose off, a parsable stored coordinate pair replaces the fix's
                // coordinates and the stored location code replaces the ad code. If parsing
                // returns null, the fix's values stay.
                if (!LocationChooseUtils.isAutoChoose()) {
                    int[] lngLat = LocationChooseUtils.parseLngLat();
                    LevelLogFacade.info("tag_location", Strings.format("uploadUserLocation[location choose, lngLat null is %b]", new Object[]{Boolean.valueOf(lngLat == null)}));
                    if (lngLat != null) {
                        req.codeLoc = LocationChooseUtils.getLocCode();
                        req.lng = lngLat[0];
                        req.lat = lngLat[1];
                    }
                }
                // Location type 1 maps to request type 2; every other value maps to 1.
                req.type = info.locationType == 1 ? 2 : 1;
                req.ip = YYServiceHelper.getServiceLevel();
                req.codeSys = LocaleUtils.getCountry(AppState.getAppContext());
                req.country = info.country;
                req.city = info.city;
                String imsi = AdIdStore.getSimOperator(AppState.getAppContext());
                // The first three characters become mcc1, and from four characters up the rest
                // become mnc1. For example "12345" gives "123" and "45", while a three-character
                // value leaves mnc1 null.
                if (!TextUtils.isEmpty(imsi) && imsi.length() >= 3) {
                    req.mcc1 = imsi.substring(0, 3);
                }
                if (!TextUtils.isEmpty(imsi) && imsi.length() >= 4) {
                    req.mnc1 = imsi.substring(3);
                }
                String net = AdIdStore.getNetworkOperator(AppState.getAppContext());
                if (net != null && net.length() >= 3) {
                    req.mcc2 = net.substring(0, 3);
                }
                // mnc2 takes only characters 3 to 5, so "123456" gives mcc2 "123" and mnc2 "45",
                // and a four-character value leaves mnc2 null.
                if (net != null && net.length() >= 5) {
                    req.mnc2 = net.substring(3, 5);
                }
                req.langCode = info.languageCode;
                req.attr = info.originJson;
                // A non-positive ip is only logged; the request is sent regardless.
                if (req.ip <= 0) {
                    LevelLogFacade.error("tag_location", Strings.format("uploadUserLocation[ip=%d, is error]", new Object[]{Integer.valueOf(req.ip)}));
                }
                LevelLogFacade.info("tag_location", Strings.format("uploadUserLocation[request=%s]", new Object[]{req.toString()}));
                ProtoSourceHelper.getInstance().sendWithCallback(req, callback);
            }
        });
    }
}
