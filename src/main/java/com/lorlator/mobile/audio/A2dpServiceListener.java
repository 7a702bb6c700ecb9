/*
 * Receives the A2DP profile proxy that AudioDeviceManager's constructor requests and stores it in
 * the manager's a2dpProfile field. The field is cleared again when the service disconnects, and
 * callbacks for any other profile leave it untouched.
 */
package com.lorlator.mobile.audio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.List;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final AudioDeviceManager	manager;

    A2dpServiceListener(AudioDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (proxy == null) {
            Log.w("AudioDeviceManager", "A2DP proxy is null");
        } else {
            if (profile == BluetoothProfile.A2DP) {
                Log.d("AudioDeviceManager", "A2DP service connected");
                // Kept so that release() can close this proxy later; a null proxy never reaches
                // this assignment.
                manager.a2dpProfile = proxy;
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
        Log.d("AudioDeviceManager", "A2DP service disconnected:" + profile);
        if (profile == BluetoothProfile.A2DP) {
            // Cleared so that release(), which checks for null first, does not close a proxy the
            // service has already dropped.
            manager.a2dpProfile = null;
        }
    }
}
