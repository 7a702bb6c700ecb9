// Stand-in for Google Play services on the device, which this host does not have: a Robolectric
// shadow of GoogleApiAvailability that answers the availability check as a device with Play
// services does (0, SUCCESS).
package com.google.android.gms.standin;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
