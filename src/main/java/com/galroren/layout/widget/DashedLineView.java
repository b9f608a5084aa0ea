/*
 * Draws one light-gray dashed horizontal line through the vertical middle of the view, spanning
 * its full width. The paint and path are built once in init, and onDraw rebuilds the path from the
 * current size on every draw.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {
    private Paint paint;
    private Path path;

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(25.f); // 设置线条宽度
        // Dashes and gaps are each 10 pixels long, starting with no phase offset.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0)); // 设置虚线效果 [10, 10]为虚线间隔

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewHeight = getHeight();
        int viewWidth = getWidth();

        // 绘制水平虚线
        path.reset();
        path.moveTo(0, viewHeight / 2);
        path.lineTo(viewWidth, viewHeight / 2);
        canvas.drawPath(path, paint);
    }
}
