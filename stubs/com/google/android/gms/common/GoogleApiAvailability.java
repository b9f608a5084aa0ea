// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms:play-services-base).
// Here the stand-in Google sign-in in this source root plays the part of Play services: they count
// as present when the app declares its account picker (auth.api.signin.internal.SignInHubActivity)
// so that it can be started, else as missing. ConnectionResult comes from the served
// play-services-basement.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        Intent signIn = new Intent(context, SignInHubActivity.class);
        return context.getPackageManager().resolveActivity(signIn, 0) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
