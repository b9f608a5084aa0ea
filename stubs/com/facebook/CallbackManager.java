// Stand-in for the Facebook Android SDK's CallbackManager (com.facebook.android:facebook-core):
// the host forwards its activity results here, and they reach the callback registered for the
// request code.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
