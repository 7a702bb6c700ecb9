// Stand-in for the native media engine (the yymedia libraries behind YYMediaJniProxy), which is a
// device engine and not built here. It answers the natives the room's voice path calls: it creates
// the engine, joins and leaves the channel (connect reports the channel connected, message 0),
// keeps the mic and player mute, capture and seats, and lets a run report what the engine's voice
// detection would: a remote speaker, the local voice, a recorder failure (message 9).
package com.lorlator.mobile.standin;

import com.lorlator.mobile.mediasdk.YYMediaJniProxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YYMediaJniProxy.class)
public class ShadowYYMediaJniProxy {
    private static volatile ShadowYYMediaJniProxy engine;

    @RealObject
    private YYMediaJniProxy proxy;

    private boolean prepared;
    private boolean connected;
    private boolean capturing;
    private boolean micMuted;
    private boolean playerMuted;
    private int sid;
    private int servers;
    private int[] seats = new int[0];

    /** The engine made last, or null after its release. */
    public static ShadowYYMediaJniProxy engine() {
        return engine;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public boolean isPlayerMuted() {
        return playerMuted;
    }

    public int channelSid() {
        return connected ? sid : 0;
    }

    public int[] seats() {
        return seats.clone();
    }

    /** The engine's voice detection heard these other uids speak. */
    public void remoteVoice(int... uids) {
        post(() -> proxy.onSpeakerChange(uids, uids.length));
    }

    /** The engine's voice detection of the own mic: 1 speaking, 0 silent. */
    public void localVoice(int speaking) {
        post(() -> proxy.onLocalSpeakChange(speaking));
    }

    /** The recorder could not capture from the mic. */
    public void recorderFailed() {
        post(() -> proxy.onMsgCallBack(9, 0, null, null, null));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Implementation
    protected static void yymedia_set_build_info(int subVersion, String country, String cityName, boolean bHttpDns, String dnsDomain, int nLanType) {
    }

    @Implementation
    protected static void yymedia_set_proxy_info(boolean socks5, int ip, short port) {
    }

    @Implementation
    protected boolean yymedia_createSdkIns(Context context, int appId, int appKey, long handler, long helper) {
        engine = this;
        return true;
    }

    @Implementation
    protected void yymedia_releaseSdkIns() {
        if (engine == this) {
            engine = null;
        }
    }

    @Implementation
    protected void yymedia_prepare(int appId, int proto, int codecName, int strategy, byte[] appKey, int adGroup, int aecModeSel, byte deviceId, int[] extraConfigs, short[][] gateIps, short[][] gatePorts, byte[] pullIps, int pullIpsLen) {
        sid = proto;
        prepared = appKey != null && appKey.length > 0;
    }

    @Implementation
    protected void yymedia_update_ms(int[] ips, short[][] tcpPorts, short[][] udpPorts, int count, int https) {
        servers = count;
    }

    @Implementation
    protected void yymedia_connect() {
        if (prepared && servers > 0 && !connected) {
            connected = true;
            post(() -> proxy.onMsgCallBack(0, 0, null, null, null));
        }
    }

    @Implementation
    protected void yymedia_disconnect() {
        connected = false;
    }

    @Implementation
    protected void yymedia_leave_channel() {
        connected = false;
        prepared = false;
    }

    @Implementation
    protected boolean yymedia_is_fast_mode_enable() {
        return connected;
    }

    @Implementation
    protected void yymedia_mute_me(boolean mute) {
        micMuted = mute;
    }

    @Implementation
    protected void yymedia_mute_player(boolean mute) {
        playerMuted = mute;
    }

    @Implementation
    protected void yymedia_start_capture() {
        capturing = true;
    }

    @Implementation
    protected void yymedia_stop_capture() {
        capturing = false;
    }

    @Implementation
    protected void yymedia_set_seat_uids(int[] uids) {
        seats = uids == null ? new int[0] : uids.clone();
    }

    @Implementation
    protected void yymedia_start() {
    }

    @Implementation
    protected void yymedia_stop() {
        connected = false;
        capturing = false;
    }

    @Implementation
    protected void yymedia_enableResident() {
    }

    @Implementation
    protected void yymedia_disconnectForResident() {
        connected = false;
    }

    @Implementation
    protected void yymedia_pause_media() {
    }

    @Implementation
    protected void yymedia_resume_media() {
    }

    @Implementation
    protected void yymedia_set_cpu_features(int cpuFeatures, int cpuFeaturesEx) {
    }

    @Implementation
    protected void yymedia_set_app_type(int appType, int appSubType) {
    }

    @Implementation
    protected void yymedia_set_debug_mode(boolean open, int flags) {
    }

    @Implementation
    protected void yymedia_set_player_role(int role) {
    }

    @Implementation
    protected void yymedia_set_is_live_host(boolean isLiveHost) {
    }

    @Implementation
    protected void yymedia_set_session_type(int type) {
    }

    @Implementation
    protected void yymedia_enable_compact_voice_header(boolean enable) {
    }

    @Implementation
    protected void yymedia_setFixCompactHeader(boolean fix) {
    }

    @Implementation
    protected void yymedia_set_is_caller(boolean isCaller) {
    }

    @Implementation
    protected void yymedia_set_is_group_call(boolean isGroupCall) {
    }

    @Implementation
    protected void yymedia_enable_voip_call(boolean enable) {
    }

    @Implementation
    protected void yymedia_set_call_accepted(boolean accepted) {
    }

    @Implementation
    protected void yymedia_send_callee_answered() {
    }

    @Implementation
    protected void yymedia_enable_app_cong_avoid(boolean enable) {
    }

    @Implementation
    protected void yymedia_enable_any_frame(boolean on) {
    }

    @Implementation
    protected void yymedia_enable_multiframe_switch(boolean enabled) {
    }

    @Implementation
    protected void yymedia_set_max_player_count(int count) {
    }

    @Implementation
    protected void yymedia_set_vad_config(int min, int max) {
    }

    @Implementation
    protected void yymedia_set_local_vad_config(int min, int max) {
    }

    @Implementation
    protected void yymedia_set_operator(String operator, int subCode) {
    }

    @Implementation
    protected void yymedia_set_country(String country) {
    }

    @Implementation
    protected void yymedia_set_volume_level(int level) {
    }

    @Implementation
    protected void yymedia_stop_statistics() {
    }
}
