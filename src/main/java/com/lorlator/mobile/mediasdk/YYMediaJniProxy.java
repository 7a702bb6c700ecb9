/*
 * Bridges Java and a native media engine over JNI: native methods drive channel join and leave,
 * capture, playback, karaoke, ringtone and statistics, while public on* methods relay engine
 * events to Java listeners. Event methods forward to MediaSdkCore.onEvent with a numeric event
 * code, and onMsgCallBack translates status codes for a YYMedia.MediaReadyListener. onCallConfig
 * applies batches of integer key/value pairs to the shared SdkEnvironment.CONFIG and AudioParams
 * singletons, then notifies CONFIG and AudioDeviceBase. Each relay silently drops its event while
 * its listener field is null, so listeners must be set before the matching events are worth
 * delivering. setYYMediaInterface also applies one built-in config entry.
 */
package com.lorlator.mobile.mediasdk;

import android.content.Context;

import com.lorlator.mobile.audio.AudioDeviceBase;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.Iterator;
import java.util.Map;

public class YYMediaJniProxy {
    private static final String TAG = "yy-media";
    
    /**
     * Every native method is bound through JNI; calling one before the library that implements it
     * is loaded throws UnsatisfiedLinkError, and Java does no argument checking before the call.
     */
    public native boolean yymedia_createSdkIns(Context context, int appId, int appKey,
                                                long native_mediaHandler, long native_mediaSdkHelper);
    public native void yymedia_releaseSdkIns();

    public native void yymedia_setFixCompactHeader(boolean fix);
    /**
     * Length arguments such as logPrefixLen and pullIpsLen travel separately from their arrays,
     * and nothing in Java checks that they match the real array lengths.
     */
    public native void yymedia_join_channel(int appId, int proto, int clientType, int osType, byte[] logPrefix, int logPrefixLen, int[] extraConfigs, short[][] gateIps, short[][] gatePorts, byte[] pullIps,
            int pullIpsLen);
    public native void yymedia_join_pk_channel(int appId, int proto, int sid, byte[] logPrefix, int logPrefixLen, int[] extraConfigs, short[][] gateIps, short[][] gatePorts, byte[] gateIps6,
            int gateIps6Len);
    public native void yymedia_leave_channel();
    public native void yymedia_leave_pk_channel(int sid);
    public native void yymedia_prepare(int appId, int proto, int codecName, int strategy, 
                                        byte[] appKey, int adGroup, int aecModeSel, 
                                        byte deviceId, int[] extraConfigs, short[][] gateIps, short[][] gatePorts, 
                                        byte[] pullIps, int pullIpsLen);
    
    public native void yymedia_pause_media();
    public native void yymedia_resume_media();
    public native void yymedia_start();
    public native void yymedia_stop();
    public native void yymedia_connect();
    public native void yymedia_disconnect();
    
    public native void yymedia_disconnectForResident();
    public native void yymedia_enableResident();
    public native boolean yymedia_preload_ringtone(String p2p_ringtone_path);
    public native void yymedia_pause_play_sound_effect_file(int index);
    public native void yymedia_resume_play_sound_effect_file(int index);
    public native void yymedia_stop_play_sound_effect_file(int index);
    
    public native void yymedia_mute_me(boolean off);
    public native void yymedia_mute_player(boolean off);
    public native void yymedia_switch_to_speaker(boolean on);
    
    public native void yymedia_set_audio_quality(int quality);
    public native void yymedia_enable_reverb(boolean enable);

    public native void yymedia_set_app_type( int app_type, int app_sub_type );
    
    public native int yymedia_enable_audio_loop(boolean bAudioLoopMode);
    public native void yymedia_set_max_player_count(int maxPlayerCount);
    public native int yymedia_get_int(int key);
    
    public native void yymedia_reset_game_status();
    public native void yymedia_set_vad_config( int minutesIn, int secondsIn );
    public native void yymedia_set_local_vad_config( int minutesIn, int secondsIn );
    public native void yymedia_put_game_data(byte[] data, int length);
    public native void yymedia_send_transmission_data(byte[] data, int uid, int mediaType, boolean needTransmit);
    

    public native int yymedia_get_voice_broken_time();
    public native int yymedia_get_voice_broken_count();

		    
    public native void yymedia_initLog();
    
    public native void yymedia_set_is_caller(boolean isCaller);     
    public native void yymedia_set_is_group_call(boolean isGroupCall);
    public native void yymedia_set_is_live_host(boolean isLiveHost);
	public native void yymedia_update_peers_network_type(int uid, int newNetType);
	
	public native void yymedia_play_recorder_start(String recordPath, long[] seats);
	public native void yymedia_play_recorder_start_process();
	public native void yymedia_play_recorder_cancel_process();
	public native void yymedia_update_ms(int[] uids, short[][] uids_ip, short[][] uids_port,
            int uids_len, int ishttps);
    public native void yymedia_send_callee_answered();

    public native int yymedia_get_bytes_read();
    public native int yymedia_get_bytes_write();
    public native int yymedia_get_bytes_read_per_second();
    public native int yymedia_get_bytes_write_per_second();
    public native int yymedia_get_capture_timestamp_hq();
    public native int yymedia_get_cur_play_timestamp_hq();
    
    
    public native void yymedia_set_cpu_features(int cpuFeatures ,int cpuFeaturesEx);
    
    public native void yymedia_enable_compact_voice_header(boolean enable);

    public native void yymedia_set_session_type(int type);
    
    public native int yymedia_get_encryption_status();
    
    public native byte[] yymedia_get_exchange_info_with_pc(boolean clear , boolean compat , boolean pc_connect, int lg);
    public native void yymedia_set_exchange_info_with_pc(byte[] info , boolean compat , boolean pc_connect, boolean uc);
    public native void yymedia_play_ringtone(byte[] ringtone, boolean on_player_thread);
    public native void yymedia_stop_play_ringtone();
    public native void yymedia_play_preloaded_ringtone(boolean on_player_thread);
    public native void yymedia_set_machine_info( byte[] machine_info, byte[] property_info );
    public native void yymedia_stop_statistics();
    public native void yymedia_start_capture();
    public native void yymedia_stop_capture();
    public native int yymedia_get_statistics_data_by_type(int type);
	public native void yymedia_update_localIp(int localIp);
    public native void yymedia_set_new_encoder_type(int newEncoderType);

    public native int yymedia_get_total_bytes_read();
    public native int yymedia_get_total_bytes_write();
    public native int yymedia_get_karaoke_current_play_position();
    public native int yymedia_get_karaoke_file_duration();
    public native void yymedia_stop_karaoke();
    public native void yymedia_resume_karaoke();
    public native void yymedia_pause_karaoke();
    public native void yymedia_set_karaoke_tone(int karaoke_tone);
    public native int yymedia_set_karaoke_current_play_position(int karaoke_play_position);
    public native void yymedia_set_karaoke_volume(int karaoke_volume);
    public native void yymedia_set_mic_volume(int mic_volume);
    public native int yymedia_get_karaoke_tone();
    public native int yymedia_get_karaoke_volume();
    public native int yymedia_get_mic_volume();
    
    public  native int yymedia_get_mic_min_volume();
    public  native int yymedia_get_mic_max_volume();
    public  native void yymedia_start_karaoke(String str, int num, boolean b);
    public  native int yymedia_get_karaoke_min_volume();
    public  native int yymedia_get_karaoke_max_volume();
    
    public native void yymedia_play_sound_effect_file(int soundID,String filePath,int isLoop);
    public native void yymedia_set_sound_effect_volume(int soundID,int volume);
    public native void yymedia_add_karaoke_sound_effect(int soundID,String filePath,int isLoop);
    public native void yymedia_stop_karaoke_sound_effect(int soundID);
    public native void yymedia_add_dtmf_event(byte val);
    public native void yymedia_set_player_role(int role);
    public native void yymedia_set_use_stereo_player(boolean use);
    
    public native void yymedia_set_operator(String operator_code,int subCode);
    public native void yymedia_set_conn_number(int conn_number);
    public native void yymedia_set_country(String country_code);
    public native void yymedia_enable_play_record(boolean on, int start_client_ts);
    public native void yymedia_enable_voip_call(boolean enable);
    public native void yymedia_set_debug_mode( boolean open , int ft_flags);
    /**
     * Static natives like this one need no instance, so they can be called before any object of
     * this class exists.
     */
    public static native void yymedia_set_jitter_debug_mode(boolean open);
    public native void yymedia_set_background(boolean is_background);
    public native void yymedia_set_remote_background(int uid, boolean is_background);
    public native void yymedia_set_game_data_trans_model(int model);
	
	public native void yymedia_set_configs(int[] keys, int[] values);

    public native void yymedia_set_call_accepted(boolean call_accepted);
    public native void yymedia_pause_media_from_server(int timeStamp, int pauseType, int[] uids, int[] params);
    public native void yymedia_resume_media_from_server(int timeStamp, int resumeType, int[] uids, int[] params);
    public native void yymedia_set_has_micconnect_user(boolean hasUser);
    
    public native void yymedia_set_micconnect_mode(int mode);
    public native void yymedia_precaution_micconnect(int uid);
    public native void yymedia_enable_any_frame(boolean on);
    
    
    
    public native void yymedia_set_uid_hq(int uid);

    public native void yymedia_enable_multiframe_switch(boolean enabled);

    public native void yymedia_enable_support_fast_mode(boolean enable);
    public native boolean yymedia_is_fast_mode_enable();

    public native void yymedia_set_volume_level(int level);
    public native void yymedia_get_avsync_status(int[] resultInfo);

    public native void yymedia_set_jitter_mode(int ms);
    public native void flushPlayJitterBuffers();
    
    public native void yymedia_set_subsid_for_gameuser(int sid, int ssid);  
    public native boolean yymedia_is_in_p2p_mode();

    public native void yymedia_enable_agc( boolean enable );
    
    public native void yymedia_set_teamid_for_gameuser(int teamId);
    public native void yymedia_enable_new_rs( boolean enable );
    public native boolean yymedia_is_rs_enable(  );
    public native int yymedia_get_rttRs();
    public native void yymedia_enable_app_rs(  boolean enable  );
    
    public native void yymedia_enable_app_cong_avoid( boolean enable  );
    
    public native int yymedia_get_rtt();

    public native void yymedia_enable_p2p(boolean v4, boolean v6);
    
    public native void yymedia_set_seat_uids(int[] uids);
    
    public native void yymedia_get_fast_stat(int[] results);
    public native void yymedia_enable_send_double_voice( boolean enable );
    
    public native int yymedia_get_key_audiopacket_paddingsize();
	
	public native void yymedia_enable_mic_test(boolean enable);
	
	public native void yymedia_get_audio_send_stat(int[] results);
	
	public native void yymedia_get_audio_play_stat(int[] results);

	public native int yymedia_get_play_loss_rate();
	
	public native void yymedia_enable_peer_alive_check(boolean enable, int interval);

	public native byte[] yymedia_get_connector_trace_data();
	
    public native static String yymedia_get_build_time();

    public native int yymedia_get_rttMs();
    
    public native int yymedia_get_first_connection_type();

    public native int yymedia_get_socket_type();
	
	/**
	 * Proxy settings are static natives, so they are shared rather than held per instance.
	 */
	public native static void yymedia_set_proxy_info(boolean socks5, int ip, short port);
    public native static void yymedia_set_proxy_auth_name(boolean socks5, String username, String password);
    
    public native static void yymedia_set_build_info(int subVersion, String country, String cityName,
                                            boolean bHttpDns, String dnsDomain, int nLanType);
    
    public native void yymedia_init_globalRecvUdpPortMap(int size, int uids[], long times[]);
    
    /**
     * Private so that the native log forwarding switch is only flipped by setLogHandler, which
     * keeps it in step with mLogHandler.
     */
    private native void yymedia_enable_log_handler(boolean bEnable);
    
    public static native void yymedia_log_write(String log);
    /**
     * Target of every onEvent relay; while null, speaker, volume, ringtone, karaoke, stat and data
     * events are discarded.
     */
    private MediaSdkCore mMediaInterface = null;
    
    /**
     * Stores the event target and then applies one built-in call-config entry, which also runs
     * CONFIG.onConfigChanged and AudioDeviceBase.onCallConfig as a side effect.
     */
    public void setYYMediaInterface(MediaSdkCore instance){
        mMediaInterface = instance;
        
        // Key 121 with 40000 goes through the digit split in onCallConfig: 40000 % 100 = 0,
        // (40000/100) % 100 = 0, (40000/10000) % 100 = 4, and both higher groups are 0, with mode
        // set to 1.
        int key = 121;
        int values = 40000;
        int[] keys = {key};
        int[] valuesArray = {values};
        onCallConfig(keys, valuesArray);
    }

    private long native_mediaHandler = 0;
    private long native_mediaSdkHelper = 0;
    
    /**
     * Walks the parallel arrays in order, so a later pair for the same key overwrites an earlier
     * one, and some keys read or reset fields owned by other keys, making order in the batch
     * matter.
     */
    public void onCallConfig(int[] keys, int[] values) {
        
        // keys drives the loop, so values must be at least as long as keys or an
        // ArrayIndexOutOfBoundsException stops the batch midway, before onConfigChanged runs; a
        // null keys array throws at once.
        for (int i = 0; i < keys.length; i++) {
            
            int key = keys[i];
            int value = values[i];
            Logger.v(TAG, "[net-adapter]key:" + key + " -> value:" + value);
            switch (key) {
            // Keys 1 and 2 write the same AEC setting into slot 0 and slot 1 respectively, passing
            // the raw value through.
            case 1: {
                AudioParams.inst().setAecModeConfig(0, value);
                break;
            }
            case 2: {
                AudioParams.inst().setAecModeConfig(1, value);
                break;
            }
            // Both flags are derived from one value, so 1 enables, 0 disables, and any other
            // value, e.g. 2, leaves both false.
            case 3:
                SdkEnvironment.CONFIG.playAecEnabled = (value == 1);
                SdkEnvironment.CONFIG.playAecDisabled = (value == 0);
                break;
            // FEC and PL are kept mutually exclusive: value 1 turns FEC on and PL off, but value 0
            // only clears FEC and leaves PL as it was.
            case 4:
                SdkEnvironment.CONFIG.txUseFec = (value == 1);
                if(value == 1)
                {
                    SdkEnvironment.CONFIG.txUsePl = false;
                }
                break;
            // The cast keeps only the low 8 bits, so 300 is stored as 44 and 200 as -56.
            case 6:
                SdkEnvironment.CONFIG.txFecLevel = (byte) value;
                break;
            case 8:
                // Mirror of key 4: enabling PL forces FEC off, while disabling PL leaves FEC
                // alone.
                SdkEnvironment.CONFIG.txUsePl = (value == 1);
                if(value == 1)
                {
                    SdkEnvironment.CONFIG.txUseFec = false;
                }
                break;
            case 9: {
            	boolean isOpenslPlayer = (value == 1);	                    	
            	AudioParams.inst().setUseOpenslPlay(isOpenslPlayer);                            
            }         
                break;
            case 101: {
                // Out-of-range values fall back to the default
                if (value >= 0 && value <= 111) {
                    SdkEnvironment.CONFIG.key101Value = (byte) value;
                    SdkEnvironment.CONFIG.key101Default = false;
                } else {
                    SdkEnvironment.CONFIG.key101Value = 0;
                    SdkEnvironment.CONFIG.key101Default = true;
                }
            }
                break;
            case 108:{
                // Accepts 1 to 49 only; out-of-range values are dropped and the previous setting
                // stays in effect. Accepted values are also pushed to AudioParams using the index
                // that AudioParams.mMap holds for this key.
                if(value > 0 && 50 > value){
                    SdkEnvironment.CONFIG.key108Value = (byte) value;
                    AudioParams.inst().setParamsFromIndex(AudioParams.mMap.get(key), value);
                }
            }
                break;
            case 109:{
                // Same 1 to 49 range as key 108, but only the CONFIG field is updated.
                if(value > 0 && 50 > value){
                    SdkEnvironment.CONFIG.key109Value = (byte) value;
                }
            }
                break;
            case 114:{
                // A positive audioStartOrder always wins: if key 123 already arrived, this flag is
                // forced back to false, and key 123 also clears it when it arrives later, so the
                // batch order does not change the outcome.
                SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp = (value != 0);
                if (SdkEnvironment.CONFIG.audioStartOrder > 0)
                {
                    Logger.w(TAG, "KeyAudioStartOrder received, KeyResetRecorderOnAudioTrackUp ignored.");
                    SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp = false;
                }
            }
                break;
            case 115:{
                // Values above 127 are sign-extended into a negative int, e.g. 200 becomes
                // 0xffffffc8 = -56, and the byte stored is -56.
                value = (value > 127 ? 0xffffff00 | value : value);
                SdkEnvironment.CONFIG.key115Value = (byte) value;
                    
            }       
                break;                        
            case 116:{
                // Same sign extension as key 115; the extended value decides the check below, so
                // any non-zero value, e.g. 255 giving -1, turns off both FEC and PL.
                value = (value > 127 ? 0xffffff00 | value : value);
                SdkEnvironment.CONFIG.key116Value = (byte) value;
                // This only writes the local copy of value; the values array handed to
                // AudioDeviceBase after the loop still holds the original number.
                if (value != 0){
                    SdkEnvironment.CONFIG.txUseFec = false;
                    SdkEnvironment.CONFIG.txUsePl = false;
                }
            }
                break;
            case 134: {
                // Keys 134 and 135 pass the raw value straight to AudioParams with no range check.
                AudioParams.inst().setAudioCpuHeatIncConfig(value);
            }
                break;
            case 135: {
                AudioParams.inst().setAudioCpuHeatDecConfig(value);
            }
                break;
            case 122:{
                // Negative, zero and positive values give modes -1, 0 and 1; only a positive value
                // rewrites the four part bytes, so the other modes keep the previous parts.
                if (value < 0) {
                    SdkEnvironment.CONFIG.openslRecordMode = -1;
                } else if (value > 0) {
                    // The value packs several decimal digit groups
                    Logger.v("AudioRecordThread", "Server requires to use opensl record");
                    SdkEnvironment.CONFIG.openslRecordMode = 1;
                    // Example: 1234567 gives Part1 = 67, Part2 = 45, Part3 = 23 and Part4 =
                    // (1234567 / 1000000) % 10 = 1.
                    SdkEnvironment.CONFIG.openslRecordPart1     = (byte) (value%100);
                    SdkEnvironment.CONFIG.openslRecordPart2     = (byte) ((value/100)%100);
                    SdkEnvironment.CONFIG.openslRecordPart3 = (byte) ((value/10000)%100);
                    SdkEnvironment.CONFIG.openslRecordPart4  = (byte) ((value/1000000)%10);
                } else {
                    SdkEnvironment.CONFIG.openslRecordMode = 0;
                }  
            }
                break;    
            case 123: {
                // Zero and negative values both reset audioStartOrder to 0; a positive value is
                // stored and cancels resetRecorderOnAudioTrackUp.
                if (value > 0) 
                {
                    SdkEnvironment.CONFIG.audioStartOrder = value;
                    if (SdkEnvironment.CONFIG.audioStartOrder > 0) 
                    {
                        if (SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp)
                        {
                            Logger.w(TAG, "KeyAudioStartOrder received, KeyResetRecorderOnAudioTrackUp ignored.");
                            SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp = false;
                        }
                    }
                } 
                else 
                {
                    SdkEnvironment.CONFIG.audioStartOrder = 0; 
                }
            }
            break;
            case 124: {
                // Only exactly 1 enables; 0, 2 or -1 all disable.
                if(value!=1){
                    SdkEnvironment.CONFIG.key124Enabled = false;
                }else{
                    SdkEnvironment.CONFIG.key124Enabled = true;
                }
                
            }break;
            case 121: {
                // Same sign-to-mode rule as key 122, but the digit groups are decoded only while
                // key260Value is at most 1, so a key 260 pair should come earlier in the batch or
                // in an earlier batch.
                if (value < 0) {
                    SdkEnvironment.CONFIG.key121Mode = -1;
                } else if (value > 0) {
                    SdkEnvironment.CONFIG.key121Mode = 1;
                    // The value packs several decimal digit groups
                    if (1 >= SdkEnvironment.CONFIG.key260Value) {
                        // Example: 123456789 gives Part1 = 89, Part2 = 67, Part3 = 45, Part4 = 123
                        // % 10 = 3 and Part5 = 12; Part4 and Part5 read neighbouring digits that
                        // do not overlap.
                        SdkEnvironment.CONFIG.key121Part1 = (byte) (value%100);
                        SdkEnvironment.CONFIG.key121Part2 = (byte) ((value/100)%100);
                        SdkEnvironment.CONFIG.key121Part3 = (byte) ((value/10000)%100);
                        SdkEnvironment.CONFIG.key121Part4 = (byte) ((value/1000000)%10);
                        SdkEnvironment.CONFIG.key121Part5 = (byte) ((value/10000000)%100);
                    }
                } else {
                    SdkEnvironment.CONFIG.key121Mode = 0;
                }
            }
            break;
            
            case 165:{
                // The value is narrowed to a byte first, and AudioParams receives that narrowed
                // CONFIG value rather than the raw int.
                SdkEnvironment.CONFIG.openslMixEffect = (byte) value;
                AudioParams.inst().setOpenslMixEffectInternal(SdkEnvironment.CONFIG.openslMixEffect);
            }
                break; 
            case 200:
            	// Keys 200 to 204 are on only for exactly 1; key 202 is accepted and changes
            	// nothing here, though it still reaches AudioDeviceBase with the rest of the
            	// batch.
            	SdkEnvironment.CONFIG.key200Enabled = (value == 1);
                break;                    	
            case 201:
            	SdkEnvironment.CONFIG.key201Enabled = (value == 1);
                break;
            case 202:
                break;
            case 203:
                SdkEnvironment.CONFIG.key203Enabled = (value == 1);
                break;
            case 204:
            	SdkEnvironment.CONFIG.key204Enabled = (value == 1);
            	break;
            case 205:
            	// Narrowed to a byte, so only the low 8 bits survive.
            	SdkEnvironment.CONFIG.key205Value = (byte)value;
            	break;
            case 206: {
                // Every key 206 rebuilds both flag sets from zero, so flags from an earlier 206
                // never accumulate.
                SdkEnvironment.CONFIG.videoEncoderFlags = 0;
                SdkEnvironment.CONFIG.videoDecoderFlags = 0;

                // The values of keys 207 and 208 are cleared here, so a 207 or 208 pair must come
                // after 206 in the batch to take effect.
                SdkEnvironment.CONFIG.key207Value = 0;
                SdkEnvironment.CONFIG.key208Value = 0;

                // Bit 0 set makes the encoder flags exactly 1<<31 and skips all the finer encoder
                // bits below.
                if ((value &  0x1) != 0)
                {
                    SdkEnvironment.CONFIG.videoEncoderFlags = (1<< 31);
                }
                else
                {
                    if ((value & 0x2) != 0)
                    {
                        // Example: value 0x6 gives encoder flags (1<<0)|(1<<1) plus 1<<28 because
                        // bits 21 to 23 are clear, so the total is 0x10000003.
                        SdkEnvironment.CONFIG.videoEncoderFlags |= (1<< 0);
                    }
                    if ((value & 0x4) != 0)
                    {
                        SdkEnvironment.CONFIG.videoEncoderFlags |= (1<< 1);
                    }
                    if ((value & 0x8) != 0)
                    {
                        SdkEnvironment.CONFIG.videoEncoderFlags |= (1<< 2);
                    }
                    // Bits 21 to 23 form a 3-bit field; only an all-zero field adds 1<<28, and any
                    // non-zero field only logs.
                    if (((value & 0xe00000 )>> 21) == 0)
                    {
                        SdkEnvironment.CONFIG.videoEncoderFlags |= (1<< 28);
						Logger.d("yy-videoencoder", "Qcom logic: available");
                    }
					else
					{
					    Logger.v("yy-videoencoder", "There's something wrong in ServerConfig!");
					}
                }
                // Decoder bits mirror the encoder layout 16 positions higher: bit 16 alone yields
                // exactly 1<<31, otherwise bits 17 to 19 map to flags 0 to 2 and bit 20 maps to
                // 1<<29.
                if ((value & 0x10000) != 0)
                {
                    SdkEnvironment.CONFIG.videoDecoderFlags = (1<< 31);
                }
                else
                {
                    if ((value & 0x20000) != 0)
                    {
                        SdkEnvironment.CONFIG.videoDecoderFlags |= (1<< 0);
                    }
                    if ((value & 0x40000) != 0)
                    {
                        SdkEnvironment.CONFIG.videoDecoderFlags |= (1<< 1);
                    }
                    if ((value & 0x80000) != 0)
                    {
                        SdkEnvironment.CONFIG.videoDecoderFlags |= (1<< 2);
                    }
                    if ((value & 0x100000) != 0)
                    {
                        SdkEnvironment.CONFIG.videoDecoderFlags |= (1<< 29);
                    }
                 }
                 Logger.d("yy-audio", "VIDEO_CONFIG: ENC:" + SdkEnvironment.CONFIG.videoEncoderFlags + ", DEC:" + SdkEnvironment.CONFIG.videoDecoderFlags);
            }
                break;
            case 207: {
                SdkEnvironment.CONFIG.key207Value = value;
            }
                break;
            case 208: {
                SdkEnvironment.CONFIG.key208Value = value;
            }
                break;
            case 209:
            	// Any non-zero value enables, unlike the ==1 keys above, so 2 or -1 also turn it
            	// on.
            	if (value == 0){
            		SdkEnvironment.CONFIG.key209Enabled = false;
            	} else {
            		SdkEnvironment.CONFIG.key209Enabled = true;
            	}						
				break;
			case 210: {
				SdkEnvironment.CONFIG.key210Value = value;
			}
				break;
            case 215: {
                // The field is true only for 0, so it reads as an off switch.
                SdkEnvironment.CONFIG.key215Off = (value == 0);
            }
                break;
            case 216: {
                SdkEnvironment.CONFIG.key216Value = value;
            }
                break;
            case 232: {
                SdkEnvironment.CONFIG.key232Value = value;
            }
                break;
            case 260: {
                // Only the last decimal digit is kept, e.g. 37 stores 7; Java's remainder keeps
                // the sign, so -13 stores -3, which still counts as at most 1 for key 121.
                SdkEnvironment.CONFIG.key260Value   = (byte) (value % 10);
            }
                break;
            default:
                // Any other key is forwarded only if AudioParams.mMap has an index for it; keys
                // without one are logged and otherwise ignored here.
                if (AudioParams.mMap.get(key) != null) {
                    AudioParams.inst().setParamsFromIndex(AudioParams.mMap.get(key), value);
                }
                break;
            }
            
        }
        
        // Runs once per batch, after all pairs are applied, so listeners see a consistent set of
        // changes rather than one notification per key.
        SdkEnvironment.CONFIG.onConfigChanged();
        
        // AudioDeviceBase gets the full original arrays, including keys ignored above, and values
        // not rewritten by the sign extension.
        AudioDeviceBase.getInstance().onCallConfig(keys, values);
        
    }

    private YYMedia.MediaReadyListener mMediaConnStatusListener = null;
    
    /**
     * The same listener goes to AudioDeviceBase, so passing null silences media-ready events from
     * both places.
     */
    public void setMediaReadyListener(YYMedia.MediaReadyListener listener){
        mMediaConnStatusListener = listener;
        AudioDeviceBase.getInstance().setMediaReadyListener(listener);
    }

    
    /**
     * 说话的人改变响应
     */
    public void onSpeakerChange(int[] speakers, int speakerCnt){
        // Event code 2; the count is passed apart from the array and is not checked against its
        // length.
        if(mMediaInterface != null){
            mMediaInterface.onEvent(2, speakers, speakerCnt);
        }
    }
    
    /**
     * 透传数据回调
     */
    public void onRecvTransmissionData(byte[] data, int len, int uid){
        // Event code 11 carries the data, its length and the sender uid as given, without copying
        // the buffer.
        if(mMediaInterface != null){
            mMediaInterface.onEvent(11, data, len, uid);
        }
    }
    
	public void onRecvGameData(byte[] datas, int len) {
		if (mMediaInterface != null) {
			// Event code 13.
			mMediaInterface.onEvent(13, datas, len);
		}
	}

    /**
     * 自己说话的状态改变
     */
    public void onLocalSpeakChange(int bSpeaking){
        if(mMediaInterface != null){
            // Event code 3 with the speaking state as an int.
            mMediaInterface.onEvent(3, bSpeaking);
        }
    }    

    public void onVoiceDetectCallBack(int[] param, int type) {
        if (mMediaInterface != null) {
            // Event code 9 with the parameter array and the type.
            mMediaInterface.onEvent(9, param, type);
        }
    }    


    public void onCommonStatCallBack(byte[] msgBuffer , int msgCount) {
        if (null != mMediaInterface) {
            // Event code 14 with the buffer and the message count.
            mMediaInterface.onEvent(14, msgBuffer , msgCount);
        }
    }

    /**
     * 话费耗尽时回调 
     */
    public void onCallerFeeUseoutCallBack(int account, int agentid) {
        if (mMediaInterface != null) {
            // Event code 10 with the two ids unchanged.
            mMediaInterface.onEvent(10, account, agentid);
        }
    }    

    /**
     * Applies a batch exactly as onCallConfig does, adding only a log line.
     */
    public void setCallConfig(int[] keys, int[] values) {

        Logger.v("AudioMicTest", "setCallConfig");
        onCallConfig(keys, values);
    }    
    
    /**
     * Translates engine codes into listener codes; without a listener the message is logged and
     * lost, not queued for later.
     */
    public void onMsgCallBack(int code, int status, int[] udpConnectedNumberArray, short[][] audio_ip, short[][] audio_port) {
        if (mMediaConnStatusListener == null) {
            Logger.v(TAG, "mMediaConnStatusListener empty");
            return;
        }
        // Most codes become onMediaReady with status ignored; codes 7, 23, 24, 26, 28, 29, 30 and
        // 51 use onMediaState to pass status, and code 27 alone passes the connection arrays.
        switch (code) {
        case 0:
            mMediaConnStatusListener.onMediaReady(901);
            break;
        case 1:
            mMediaConnStatusListener.onMediaReady(902);
            break;
        case 2:
            mMediaConnStatusListener.onMediaReady(903);
            break;
        case 3:
            mMediaConnStatusListener.onMediaReady(904);
            break;
        case 4:
            mMediaConnStatusListener.onMediaReady(909);
            break;
        case 5:
            mMediaConnStatusListener.onMediaReady(910);
            break;
        case 6:
            mMediaConnStatusListener.onMediaReady(911);
            break;
        case 7:
            mMediaConnStatusListener.onMediaState(920, status);
            break;
        case 9:
            mMediaConnStatusListener.onMediaReady(912);
            break;
        case 11:
            mMediaConnStatusListener.onMediaReady(905);
            break;
        case 12:
            mMediaConnStatusListener.onMediaReady(906);
            break;
        case 15:
            mMediaConnStatusListener.onMediaReady(913);
            break;
        case 16:
            mMediaConnStatusListener.onMediaReady(915);
            break;
        case 17:
            mMediaConnStatusListener.onMediaReady(916);
            break;
        case 18:
            mMediaConnStatusListener.onMediaReady(917);
            break;
        case 19:
            mMediaConnStatusListener.onMediaReady(918);
            break;
        case 20:
            mMediaConnStatusListener.onMediaReady(922);
            break;
        case 21:
            mMediaConnStatusListener.onMediaReady(923);
            break;
        case 22:
            mMediaConnStatusListener.onMediaReady(924);
            break;
        case 23:
            mMediaConnStatusListener.onMediaState(925, status);
            break;
        case 24:
            mMediaConnStatusListener.onMediaState(926, status);
            break;
        case 25:
            mMediaConnStatusListener.onMediaReady(927);
            break;
        case 26:
            mMediaConnStatusListener.onMediaState(928, status);
            break;
        case 27:
        {
        	// The arrays are passed through as received, with no null or length check.
        	mMediaConnStatusListener.onMediaDetail(929, status, udpConnectedNumberArray, audio_ip, audio_port);
        }
        break;
        case 28: { 
        	Logger.i(TAG, "kMediaSdkSuccessMsIpReport " + status);
            mMediaConnStatusListener.onMediaState(1001, status);
            break;
        }
        case 29:
        {
            Logger.i(TAG, "kMediaSdkFailMsIpReport " + status);
            mMediaConnStatusListener.onMediaState(1002, status);
        	break;
        }
        
        case 30:
        {
            Logger.i(TAG, "kMediaSdkMediaAudioFlagReport " + status);
            mMediaConnStatusListener.onMediaState(1003, status);
            break;
        }
        case 31:
            mMediaConnStatusListener.onMediaReady(930);
            break;
        case 32:
        {
        	mMediaConnStatusListener.onMediaReady(931);
        }
        break;
        case 51: {
            Logger.i(TAG, "kMediaSdkGameEffectPlayEnd " + status);
            mMediaConnStatusListener.onMediaState(2000,status);
            break;
        }
        default:
            // Codes with no case, e.g. 8, 10 or 13, are only logged at verbose level.
            Logger.v(TAG, "unrecognized error msg=" + code);
            break;
        }
    }

    public void onLocalSpeakVol(int volume){
        // Event code 4 with the local volume.
        if(mMediaInterface != null){
            mMediaInterface.onEvent(4, volume);
        }
    }
    
    /**
     * 播放铃声完成的回调
     */
    public void onRingtoneCompletion(){
        if(mMediaInterface != null){
            // An empty argument array, so event 5 carries its code and no data.
            mMediaInterface.onEvent(5,new Object[0]);
        }
    }
    
    /**
     * karaoke player start回调函数
     */
    public void onKaraokePlayerStart(int playerId){
        if(mMediaInterface != null){
            // Event codes 6 for start and 7 for stop, each carrying the player id.
            mMediaInterface.onEvent(6, playerId);
        }
    }
    
    /**
     * karaoke player stop回调函数
     */
    public void onKaraokePlayerStop(int playerId){
        if(mMediaInterface != null){
            mMediaInterface.onEvent(7, playerId);
        }
    }
    
    private YYMedia.StatsListener mStatEventListener = null;

    public void setStatEventListener(YYMedia.StatsListener listener) {
        mStatEventListener = listener;
    }
    
    public void onStatEvent(int event, float vol){
        if(mMediaInterface != null){
            // Event code 8 with the event and volume; delivery goes through mMediaInterface.
            mMediaInterface.onEvent(8,event,vol);
        }
    }
    
    public int getMemoryUsage() {return 0;} //todo: : not implemented!
    public int getCPUUsage() {return 0;} //todo: : not implemented!
    
    /**
     * Changes the priority of the calling thread; only SecurityException is turned into false, and
     * any other exception from the call propagates.
     */
    public boolean setThreadPriority(int prio){
        try{
            android.os.Process.setThreadPriority(prio);
            return true;
        }catch (SecurityException e){
            Logger.v(TAG, "permission denied.");
            return false;
        }
    }
    
    
    /**
     * Only key 4130 is recognised; other keys are logged and ignored, and values must be at least
     * as long as keys.
     */
    public void onMediaParams(int[] keys, int[] values) {
        for (int i = 0; i < keys.length; i++) {
            int key = keys[i];
            int value = values[i];
            Logger.v(TAG, "[mediaparams]key:" + key + " -> value:" + value);
            switch (key) {
            case 4130:
            	SdkEnvironment.CONFIG.mediaParam4130   = value;
                break;
            }            
        }
        // Both notifications run even when no key in the batch matched.
        SdkEnvironment.CONFIG.onConfigChanged();
        SdkEnvironment.CONFIG.onMediaParamsChanged();
    }

    private Logger.LogHandler mLogHandler = null;
    
    public void setLogHandler(Logger.LogHandler listener) {
        // Stores the handler before enabling native forwarding, and disables forwarding before
        // clearing it, so a forwarded log line never meets a missing handler because of this
        // ordering.
        if (listener != null) {
            mLogHandler = listener;
            yymedia_enable_log_handler(true);
        }else {
            yymedia_enable_log_handler(false);
            mLogHandler = null;
        }
    }
    
    public void onLogHandlerCallback(String log) {
        // Lines that arrive after the handler is cleared are dropped.
        if (mLogHandler != null) {
            mLogHandler.onLog(log);
        }
    }
    
    private YYMedia.SdkDataListener sdkDataListener = null;
    public void setSdkDataListener(YYMedia.SdkDataListener listener) {
        sdkDataListener = listener;
    }
    
    /**
     * Pulls a snapshot from the data listener and flattens it into parallel arrays, where index i
     * pairs uids[i] with times[i] in map iteration order. With no listener or a null map the
     * native side is not called; an empty map still calls it with size 0.
     */
    public void initGlobalRecvUdpPortMap() {
        if (sdkDataListener != null) {
            Map<Integer, Long> map = sdkDataListener.getStats();
            if (map != null) {
                int mapSize = map.size();
                int uids[] = new int[mapSize];
                long times[] = new long[mapSize];
                int index = 0;
                
                Iterator<Map.Entry<Integer, Long>> it = map.entrySet() .iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Long> entry = it.next();
                    uids[index] = entry.getKey();
                    // Unboxing throws a NullPointerException if the map holds a null time.
                    times[index] = entry.getValue();
                    index++;
                }
                
                yymedia_init_globalRecvUdpPortMap(mapSize, uids, times);
            }
        }
    }
    
    public void insertGlobalRecvUdpPort(int uid, long time) {
        // Forwards the pair unchanged to the listener's onData; without a listener only the log
        // line remains.
        Logger.i(TAG, "insertGlobalRecvUdpPort port " + uid + " lastTimeStamp " + time);
        if (sdkDataListener != null) {
            sdkDataListener.onData(uid, time);
        }
    }
    
    public void eraseGlobalRecvUdpPort(int port) {
        // Passes the value to the listener's onError as it is.
        Logger.i(TAG, "eraseGlobalRecvUdpPort " + port);
        if (sdkDataListener != null) {
            sdkDataListener.onError(port);
        }
    }
    
    public void clearGlobalRecvUdpPortMap() {
        // Forwarded to the listener's onStart; nothing is cleared on the Java side.
        Logger.i(TAG, "clearGlobalRecvUdpPortMap");
        if (sdkDataListener != null) {
            sdkDataListener.onStart();
        }
    }
}
