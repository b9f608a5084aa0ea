/*
 * ImageSwitcher subclass offering only the context and context-plus-attributes constructors, both
 * passing straight to ImageSwitcher, so its view factory and animations are unchanged.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

public class YLImageSwitcher extends ImageSwitcher {
    public YLImageSwitcher(Context context) {
        super(context);
    }

    public YLImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
