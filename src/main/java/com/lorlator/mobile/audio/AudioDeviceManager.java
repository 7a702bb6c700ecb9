/*
 * Tracks Bluetooth headset state and opens or closes the SCO recording channel on request. The
 * constructor requests HEADSET and A2DP profile proxies, which arrive later through the two
 * service listeners, and registers a receiver that keeps scoState in step with system broadcasts.
 * startSco() and stopSco() act only after the headset proxy has arrived. startSco() blocks its
 * thread for two or four seconds and judges success only from what the receiver wrote in the
 * meantime. release() undoes the registrations and sets released, which stops a sleeping
 * startSco() before its next SCO call. Once disabled is set, the connection queries, the name
 * lookup and SCO start and stop return false or an empty name.
 */
package com.lorlator.mobile.audio;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

/**
 * <p>
 * AudioDeviceManager 是蓝牙耳机的入口类.
 *
 * <p>
 * 此类负责监听蓝牙耳机状态(HEADSET, A2DP, SCO), 以及提供接口给上层接通,断开SCO通道.
 *
 * <p>
 * SCO是蓝牙耳机用于录音的通道,
 * 它依赖于HEADSET在连接状态, 但不是HEADSET连接上的通道它就一定连接上.
 *
 * <p>
 * SCO的状态的改变需要一些异步调用和等待, 在正确进行了startBluetoothSco()方法的调用后,
 * 仍然不能确定系统是否真的已将开启了SCO通道, 只能通过接收系统广播得知SCO通道状态.
 *
 */
public class AudioDeviceManager {
    Context			context = null;
    BluetoothAdapter 	bluetoothAdapter = null;
    /**
     * Written from the HEADSET service callback, so it is still null until that asynchronous
     * connection completes.
     */
    BluetoothProfile 	headsetProfile = null;
    BluetoothProfile 	a2dpProfile = null;
    AudioManager		audioManager = null;

    /**
     * Set only by release(). startSco() checks it after each sleep, so it issues no further SCO
     * requests once the manager is released.
     */
    boolean				released = false;
    /**
     * Never reset once true. A construction failure sets it, and so does an exception from a
     * profile connection-state query.
     */
    boolean				disabled = false;

    /**
     * This value must differ from the four AudioManager SCO constants that stateName() also
     * switches on, or that switch would not compile.
     */
    private final int unregisteredState = -3;

    /**
     * volatile because the receiver writes it from its broadcast callback while startSco() may
     * read it on another thread. It holds the sentinel until the receiver's first onReceive.
     */
    private volatile int     scoState = unregisteredState;

    /**
     * True while scoReceiver is registered with the context.
     */
    private boolean receiverRegistered = false;

    public AudioDeviceManager(Context context) {
        this.context = context;
        if (this.context != null)
            audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                // The proxies are delivered later through the listeners' callbacks, so
                // headsetProfile and a2dpProfile are still null when the constructor returns.
                bluetoothAdapter.getProfileProxy(this.context, new HeadsetServiceListener(this),
                        BluetoothProfile.HEADSET);
                bluetoothAdapter.getProfileProxy(this.context, new A2dpServiceListener(this),
                        BluetoothProfile.A2DP);
            }
            // This line is not reached if a proxy request throws, so a manager that fails there
            // never registers the receiver. Errors inside this call are caught there and do not
            // disable the manager.
            registerBluetoothReceiver2();
        } catch (Exception e) {
            Log.wtf("AudioDeviceManager", "Unexcepted error, may be bluetooth permission problem.");
            disabled = true;
        }
    }

    public boolean isHeadsetConnected() {
        boolean ret = false;
        if (!disabled && bluetoothAdapter != null) {
            try {
                // Asks the adapter rather than the proxy, so the answer is available before the
                // HEADSET proxy callback has arrived.
                if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    ret = true;
                }
            } catch (Exception e) {
                disabled = true;
            }
        }
        return ret;
    }

    public boolean isA2dpConnected() {
        boolean ret = false;
        if (!disabled && bluetoothAdapter != null) {
            try {
                if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)) {
                    ret = true;
                }
            } catch (Exception e) {
                disabled = true;
            }
        }
        return ret;
    }

    public String getHeadsetDeviceName() {
        String name = "";
        if (!disabled && headsetProfile != null) {
            try {
                List<BluetoothDevice> devs = headsetProfile.getConnectedDevices();
                // With several connected devices the last one listed wins; with none, the name
                // stays empty.
                for (BluetoothDevice dev : devs) {
                    Log.d("AudioDeviceManager", "headset device:" + dev.getName());
                    name = dev.getName();
                }
                // getName() can return null, so null is turned into an empty string for callers.
                if (name == null)
                    name = "";
            } catch (Exception e) {
                name = "";
            }
        }
        return name;
    }

    private String stateName(int state) {
        switch(state) {
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                return "DISCONNECTED";
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                return "CONNECTED";
            case unregisteredState:
                return "Unregistered";
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                return "ERROR";
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                return "CONNECTING";
            default:
                return "Unknown";
        }
    }

    private class ScoStateReceiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @TargetApi(14)
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which the final else branch records as ERROR.
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            Log.v("AudioDeviceManager", "BluetoothSco broadcast received, state = " + stateName(state));
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                scoState = AudioManager.SCO_AUDIO_STATE_CONNECTED;
            } else if (Build.VERSION.SDK_INT >= 14 && state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                scoState = AudioManager.SCO_AUDIO_STATE_CONNECTING;
            } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
            } else {
                scoState = AudioManager.SCO_AUDIO_STATE_ERROR;
            }
        }
    }

    ScoStateReceiver scoReceiver = new ScoStateReceiver();
    @TargetApi(14)
    private int registerBluetoothReceiver2(){
        Log.v("AudioDeviceManager", "registerBluetoothReceiver()");

        // Returns the sentinel when disabled, without a context or on failure. Otherwise it
        // returns the state carried by the sticky intent that registerReceiver() hands back, or
        // the sentinel if no such intent is held.
        int sco_state = unregisteredState;
        if(!disabled) {
            if (context != null) {
                try {
                    IntentFilter intent = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
                    Intent obtainedIntent = context.registerReceiver(scoReceiver, intent);
                    // Set right after the call succeeds, so unregisterBluetoothReceiver() only
                    // unregisters what was actually registered.
                    receiverRegistered = true;
                    if (obtainedIntent != null) {
                        sco_state =
                            obtainedIntent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    }
                } catch (Exception e) {
                    Log.e("AudioDeviceManager", "registerBluetoothReceiver error");
                }
            }
        }

        return sco_state;
    }

    private void unregisterBluetoothReceiver(){
        Log.d("AudioDeviceManager", "Unregister bluetooth receiver");
        if (receiverRegistered && context != null) {
            context.unregisterReceiver(scoReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Initiate the audio channel with headset. and capture from it. note that this would take a
     * few seconds.
     * Starting SCO also turns Bluetooth SCO on in the AudioManager.
     * @return true if the SCO channel is connected
     */
    public boolean startSco() {
        boolean ret = false;
        if (!disabled) {
            if(headsetProfile != null && audioManager != null) {
                // An existing channel is torn down and started again, so every call ends with a
                // fresh start request. This path sleeps twice and blocks for about four seconds.
                if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    Log.d("AudioDeviceManager", "sco already connected, shutdown and reconnect");
                    try {
                        audioManager.stopBluetoothSco();
                    } catch (Exception e) {
                        Log.wtf("AudioDeviceManager", "stopBluetoothSco caught an unexcepted error");
                    }
                    try {
                        // Gives the system time to drop the link before it is restarted; the
                        // receiver updates scoState meanwhile.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) { }
                    // If release() runs during the sleep, the restart is abandoned and the method
                    // returns false.
                    if (!released) {
                        try {
                            audioManager.startBluetoothSco();
                        } catch (Exception e) {
                            Log.wtf("AudioDeviceManager", "stopBluetoothSco caught an unexcepted error");
                        }
                        Log.d("AudioDeviceManager", "startBluetoothSco");
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) { }
                        if(!released) {
                            // Success is read only from scoState, which the receiver must have set
                            // to CONNECTED within the 2000 ms. A link that connects later still
                            // reports failure here.
                            if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                                Log.d("AudioDeviceManager", "sco started");
                                // Audio is routed through SCO only once the link is confirmed.
                                audioManager.setBluetoothScoOn(true);
                                ret = true;
                            } else {
                                Log.d("AudioDeviceManager", "start sco failed");
                            }
                        }
                    }
                } else {
                    try {
                        audioManager.startBluetoothSco();
                    } catch (Exception e) {
                        Log.wtf("AudioDeviceManager", "stopBluetoothSco caught an unexcepted error");
                    }
                    Log.d("AudioDeviceManager", "startBluetoothSco");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) { }
                    if(!released) {
                        if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                            Log.d("AudioDeviceManager", "sco started");
                            audioManager.setBluetoothScoOn(true);
                            ret = true;
                        } else {
                            Log.d("AudioDeviceManager", "start sco failed");
                        }
                    }
                }
            } else {
                Log.d("AudioDeviceManager", "sco proxy is null or mAM is null");
            }
        }
        return ret;
    }


    /**
     * disconnect sco
     * Stopping SCO also turns Bluetooth SCO off in the AudioManager.
     * @return true if the stop request was issued
     */
    public boolean stopSco() {
        boolean ret = false;
        if(!disabled) {
            Log.d("AudioDeviceManager", "disconnect sco");
            if(headsetProfile != null && audioManager != null) {
                // Routing is switched off before the link is stopped, the reverse of the order
                // used in startSco().
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                ret = true;
            }
        }
        return ret;
    }

    public void release() {
        // Each step has its own guard, so release() also works when construction failed and
        // nothing was registered or received.
        if(receiverRegistered) {
            unregisterBluetoothReceiver();
        }
        if (bluetoothAdapter != null) {
            if (headsetProfile != null)
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
            if (a2dpProfile != null)
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
        }
        // startSco() checks this flag after each of its sleeps.
        released = true;
    }

    public boolean isScoConnected() {
        if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    public int getScoState() {
        // Returns -3 until the receiver has reported, and afterwards one of the four AudioManager
        // SCO state values the receiver stores.
        return scoState;
    }
}
