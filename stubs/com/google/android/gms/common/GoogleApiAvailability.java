// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms:play-services-base).
// The stand-in Google sign-in in this source root plays the part of Play services, so they count
// as present: the check answers ConnectionResult.SUCCESS (ConnectionResult comes from the served
// play-services-basement).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
