/*
 * Shadows WebView for Robolectric. restoreState with a null bundle returns null without calling
 * the superclass, while any real bundle still goes to Robolectric's own restore. This lets a
 * fragment hand over its saved state on its first show without failing.
 */
package com.galroren.example;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView: Robolectric's, except that restoreState(null) restores nothing and returns
 * null, as a device's WebView does. A fragment that hands its saved state to its WebView
 * (CommonWebFragment.onViewStateRestored) passes null the first time it is shown.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {

    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}
