/*
 * Draws the drawable into an offscreen bitmap the size of the view, then fills a centred circle
 * with that bitmap through a shader, leaving everything outside the circle transparent. The
 * bitmap, its canvas and the shader are rebuilt only when the view size changes.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image cropped to the largest circle that fits the view (the user's head picture).
 * The image is first drawn as ImageView draws it (scale type, padding), then painted through a
 * circle.
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap.createBitmap throws for a zero width or height, so nothing is drawn before layout
        // or without an image.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
            // The shader wraps the same bitmap that mBitmapCanvas draws into, so each redraw of
            // the bitmap changes what the circle shows without making a new shader.
            mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clears the last frame's pixels so that transparent parts of a new image do not show the
        // old one.
        mBitmap.eraseColor(0);
        super.onDraw(mBitmapCanvas);
        // The radius is half the shorter side: a 120x80 view draws a circle of radius 40 centred
        // at (60, 40).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
