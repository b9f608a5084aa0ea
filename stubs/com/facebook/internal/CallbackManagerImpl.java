// Stand-in for the Facebook Android SDK's CallbackManagerImpl (com.facebook.android:facebook-core):
// keeps one callback per request code and hands each activity result to the one registered for
// its code. Request codes are 0xface plus an offset, as in the real SDK.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this instance's callbacks are looked up, whereas the Facebook SDK falls back to its
        // static callbacks, which this stub lacks.
        Callback callback = mCallbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login(0);

        private static final int INITIAL_REQUEST_CODE = 0xface;

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            return INITIAL_REQUEST_CODE + offset;
        }
    }
}
