/*
 * Receives the HEADSET profile proxy that AudioDeviceManager requests in its constructor and keeps
 * it in the manager's headsetProfile field until the service disconnects. The manager needs that
 * proxy to start or stop SCO and to read the headset name.
 */
package com.lorlator.mobile.audio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.List;

/**
 * 监听HEADSET代理的连接与断开.
 */
class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
    final AudioDeviceManager	manager;

    HeadsetServiceListener(AudioDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (proxy == null) {
            Log.w("AudioDeviceManager", "HEADSET proxy is null");
        } else {
            Log.d("AudioDeviceManager", "HEADSET service connected");
            if (profile == BluetoothProfile.HEADSET) {
                // From here on, startSco(), stopSco() and getHeadsetDeviceName() can act. Before
                // this callback they return false or an empty name.
                manager.headsetProfile = proxy;
                List<BluetoothDevice> btDevList = proxy.getConnectedDevices();
                if (btDevList.isEmpty())
                    Log.e("AudioDeviceManager", "btDevList is empty!");
                for (BluetoothDevice btDev: btDevList) {
                    Log.d("AudioDeviceManager", "connected dev name:" + btDev.getName());
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Log.d("AudioDeviceManager", "HEADSET service disconnected:" + profile);
        if (profile == BluetoothProfile.HEADSET) {
            // A null field makes later SCO start and stop calls return false instead of using a
            // dead proxy.
            manager.headsetProfile = null;
        }
    }
}
