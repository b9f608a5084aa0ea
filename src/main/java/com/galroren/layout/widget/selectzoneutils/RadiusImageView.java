/*
 * Clips everything the image view draws to a rounded rectangle the size of the view, with the 6 dp
 * radius converted to px on every draw.
 */
package com.galroren.layout.widget.selectzoneutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galroren.layout.util.ScreenUtils;

/**
 * ImageView with rounded corners (feedback pictures). Background and image are both clipped.
 */
public class RadiusImageView extends ImageView {

    private static final int RADIUS_DP = 6;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = ScreenUtils.dp2px(getContext(), RADIUS_DP);
        mRect.set(0, 0, getWidth(), getHeight());
        // Rebuilt each draw because the view's size may have changed since the last one.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Overriding draw rather than onDraw puts the background inside the clip; save and restore
        // keep the clip from reaching anything the canvas draws afterwards.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
