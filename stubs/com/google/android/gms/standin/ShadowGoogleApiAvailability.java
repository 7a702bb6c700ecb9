// Stand-in for Google Play services on the device, which this host does not have: a Robolectric
// shadow of GoogleApiAvailability that answers the availability check with the code a run sets
// (0 SUCCESS, as on a device with Play services, unless a run says otherwise).
package com.google.android.gms.standin;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    private static volatile int availability;

    /** The code the check answers from now on, e.g. 1 SERVICE_MISSING. */
    public static void setAvailability(int code) {
        availability = code;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
