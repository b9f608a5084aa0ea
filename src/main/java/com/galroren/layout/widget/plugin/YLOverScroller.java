/*
 * OverScroller subclass, a scroll-position calculator rather than a view, whose four constructors
 * only forward context, interpolator, bounce coefficients and flywheel flag to OverScroller, so
 * fling and spring-back maths are the platform's.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YLOverScroller extends OverScroller {
    public YLOverScroller(Context context) {
        super(context);
    }

    public YLOverScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public YLOverScroller(Context context, Interpolator interpolator,
            float bounceCoefficientX, float bounceCoefficientY) {
        super(context, interpolator, bounceCoefficientX, bounceCoefficientY);
    }

    /**
     * When flywheel is true, OverScroller lets back-to-back flings build up speed instead of
     * restarting from the new velocity.
     */
    public YLOverScroller(Context context, Interpolator interpolator,
            float bounceCoefficientX, float bounceCoefficientY,
            boolean flywheel) {
        super(context, interpolator, bounceCoefficientX, bounceCoefficientY,
                flywheel);
    }
}
