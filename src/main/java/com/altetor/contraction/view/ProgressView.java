package com.altetor.contraction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.altetor.contraction.R;

/**
 * 圆环进度：底环加上按 当前值/最大值 画出的进度弧
 */
public class ProgressView extends View {

    private float maxCount = 100;
    private float currentCount = 0;

    private final Paint paint = new Paint();
    private final RectF oval = new RectF();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 20f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);

        paint.setColor(getResources().getColor(R.color.progress_background));
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setColor(getResources().getColor(R.color.blue_timer));
        canvas.drawArc(oval, -90, 360 * currentCount / maxCount, false, paint);
    }
}
