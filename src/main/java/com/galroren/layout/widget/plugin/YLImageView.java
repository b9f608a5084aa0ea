/*
 * ImageView subclass that adds setCustomImageResource to plain pass-through constructors; all
 * other drawing and scaling is ImageView's.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;

public class YLImageView extends ImageView {
    public YLImageView(Context context) {
        super(context);
    }

    public YLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLImageView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * The id goes to ReflectResource for this view's context rather than to setImageResource, so
     * it must be an id that loader can resolve; the drawable it returns is passed to
     * setImageDrawable as is.
     */
    public void setCustomImageResource(int resid) {
        Drawable drawable = ReflectResource
                .getInstance(getContext()).getDrawable(resid);
        setImageDrawable(drawable);
    }
}
