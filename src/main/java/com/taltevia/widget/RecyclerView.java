/*
 * Subclasses androidx's RecyclerView without adding behaviour; each constructor passes its
 * arguments straight to the matching superclass constructor, so layouts can inflate it under this
 * package's name.
 */
package com.taltevia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's RecyclerView, the one its layouts name: androidx's RecyclerView under this name.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
