/*
 * Adds nothing to LinearLayoutManager; its one-argument constructor gives a vertical, non-reversed
 * list.
 */
package com.taltevia.photoalbum_camera.photoalbum.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list layout for the album's RecyclerViews.
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
