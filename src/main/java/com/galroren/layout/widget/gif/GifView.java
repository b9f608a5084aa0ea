/*
 * setGifImage finds the drawable id by name through ReflectResource. It then either hands an
 * ImageDecoder drawable to ImageView and starts it, or decodes a Movie that onDraw paints scaled
 * and centred, invalidating again after each frame. onMeasure uses the size from setShowDimension
 * when both sides are positive. mMovie is set only on the Movie path; when it is null, including
 * when decodeStream fails, ImageView draws as usual.
 */
package com.galroren.layout.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;

import java.io.IOException;

/**
 * Plays a GIF drawable named like the SDK's other drawables (the web pages' loading animation).
 * From API 28 the drawable is decoded by ImageDecoder into an animated drawable; below it the GIF
 * is played frame by frame with Movie. The animation runs while the view is shown.
 */
public class GifView extends ImageView {

    private Movie mMovie;
    /**
     * Uptime in ms of the first drawn frame; 0 means not started, so the next draw starts the
     * clock.
     */
    private long mMovieStart;
    private int mShowWidth;
    private int mShowHeight;

    public GifView(Context context) {
        super(context);
    }

    /**
     * Size the GIF is shown at, in px; it is scaled to fit and centred.
     */
    public void setShowDimension(int width, int height) {
        mShowWidth = width;
        mShowHeight = height;
        requestLayout();
    }

    public void setGifImage(String drawableName) {
        int id = ReflectResource.getInstance(getContext()).getDrawableId(drawableName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), id));
                setImageDrawable(drawable);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            } catch (IOException e) {
                // On a decode failure no drawable is set, so the previous image stays.
                e.printStackTrace();
            }
        } else {
            // Movie draws only on a software canvas.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mMovie = Movie.decodeStream(getResources().openRawResource(id));
            // Reset so that a new GIF starts from its first frame.
            mMovieStart = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides must be positive; otherwise normal measuring runs.
        if (mShowWidth > 0 && mShowHeight > 0) {
            setMeasuredDimension(mShowWidth, mShowHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // Example: with a duration of 1200 ms and 3000 ms since the start, the frame time is 600.
        // A duration of 0 holds the frame at time 0, which avoids a modulo by zero.
        mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        // Scale to fit: a 100x50 GIF in a 300x300 view gives min(3, 6) = 3. It is drawn at 300x150
        // and moved down 75 px to centre it.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2f, (getHeight() - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for the next frame; a hidden view is not drawn, which stops the loop until it shows.
        invalidate();
    }
}
