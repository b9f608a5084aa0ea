package com.taltevia.pickwheellibrary.pickview.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.raldanor.resloader.ReflectResource;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get the animation for the given gravity; a short alpha animation for anything other than bottom
     *
     * @param animationStyle The gravity of the picker view
     * @param isInAnimation  Is load ‘in’ animation or ‘out’ animation ?
     * @return Animation resource will be loaded.
     */
    public static Animation getAnimationResource(Context context, int animationStyle, boolean isInAnimation) {
        // Only BOTTOM uses the slide resources. Any other gravity gets the same 100 ms fade from
        // 0.9 to 1 alpha, for both in and out.
        switch (animationStyle) {
            case Gravity.BOTTOM:
                return ReflectResource.getInstance(context)
                        .getAnim(context,
                                isInAnimation ? "mixsdk_anim_pickerview_slide_in_bottom" : "mixsdk_anim_pickerview_slide_out_bottom");
            default:
                final AlphaAnimation alphaAnim =
                    new AlphaAnimation(0.9f, 1f);
                alphaAnim.setDuration(100);
                // Applies the 0.9 start alpha before the animation begins.
                alphaAnim.setFillBefore(true);
                return alphaAnim;
        }
    }
}
