// Stand-in for Google Play services' GoogleApiAvailability.
package com.google.android.gms.common;

import android.content.Context;

/** The stand-in Google sign-in needs no Play services on the device, so they count as available. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
