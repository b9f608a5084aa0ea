/*
 * Callbacks that receive WebView permission requests and geolocation prompts, together with the
 * request or callback object used to grant or deny them.
 */
package com.galroren.layout.floatview;

import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

public interface PermissionInterceptor {

    void onPermissionRequest(PermissionRequest request);

    void onPermissionRequestCanceled(PermissionRequest request);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onGeolocationPermissionsHidePrompt();
}
