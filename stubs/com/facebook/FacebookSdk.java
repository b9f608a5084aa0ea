// Stand-in for the Facebook Android SDK's FacebookSdk (com.facebook.android:facebook-core): the
// one call this project makes. It keeps the application context; LoginManager refuses to work
// before it has run, as the real SDK does.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context sApplicationContext;

    private FacebookSdk() {
    }

    /**
     * Only keeps the context, whereas the Facebook SDK also reads the app id from the manifest.
     */
    public static synchronized void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext.getApplicationContext() != null
                ? applicationContext.getApplicationContext() : applicationContext;
    }

    public static boolean isInitialized() {
        return sApplicationContext != null;
    }
}
