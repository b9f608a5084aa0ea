/*
 * Gives the caller the inflated layout before the picker looks up its wheels.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

/**
 * Called once with the picker's custom layout after it is inflated, to find its views and wire
 * its buttons.
 */
public interface CustomListener {

    void customLayout(View v);
}
