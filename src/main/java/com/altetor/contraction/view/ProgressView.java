/*
 * Draws a ring progress indicator: a full background circle, a blue arc from the top whose sweep
 * is currentCount/maxCount, and a filled dot on the ring for each mark. Marks use the same scale
 * as maxCount, so a mark at half of maxCount sits at the bottom. setMarks rebuilds the marks from
 * a stored JSON sequence, and every setter calls invalidate() to redraw.
 */
package com.altetor.contraction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.altetor.contraction.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆环进度：底环加上按 当前值/最大值 画出的进度弧，以及环上的标记点（每次有效胎动的时刻）
 */
public class ProgressView extends View {

    private float maxCount = 100;
    private float currentCount = 0;

    private final List<Long> marks = new ArrayList<Long>();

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
        // Clamped so the arc never sweeps past a full circle.
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    public void clearMarks() {
        marks.clear();
        invalidate();
    }

    // 在进行到 elapsed 时加一个标记
    public void addMark(long elapsed) {
        marks.add(elapsed);
        invalidate();
    }

    /**
     * 按保存的胎动序列画出所有有效胎动的标记，返回最后一次有效胎动的秒数（没有为 -1）
     */
    public long setMarks(JSONArray sequence) {
        marks.clear();
        long last = -1;
        // A null array is treated as empty, leaving no marks.
        for (int i = 0; sequence != null && i < sequence.length(); i++) {
            JSONObject movement = sequence.optJSONObject(i);
            if (movement != null && movement.optBoolean("isValid")) {
                // Seconds are scaled to milliseconds; entries without isValid set to true are
                // skipped and do not change the returned value.
                last = movement.optLong("seconds");
                marks.add(last * 1000);
            }
        }
        invalidate();
        return last;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twentieth of the width, e.g. 20 px on a 400 px view. The oval is inset
        // by it so the ring is not clipped at the edges.
        float stroke = getWidth() / 20f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);

        paint.setColor(getResources().getColor(R.color.progress_background));
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setColor(getResources().getColor(R.color.blue_timer));
        // The sweep starts at -90 degrees (12 o'clock) and runs clockwise; with 30 of 100 it spans
        // 108 degrees.
        canvas.drawArc(oval, -90, 360 * currentCount / maxCount, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.green_fine));
        for (Long mark : marks) {
            // Uses the same -90 offset as the arc. With maxCount 3600000, a mark at 900000 gives 0
            // degrees, the 3 o'clock point on the oval.
            double angle = Math.toRadians(360 * mark / maxCount - 90);
            canvas.drawCircle(oval.centerX() + (float) (oval.width() / 2 * Math.cos(angle)),
                    oval.centerY() + (float) (oval.height() / 2 * Math.sin(angle)), stroke, paint);
        }
        // The style is restored because the same Paint is reused for the stroked arcs on the next
        // draw.
        paint.setStyle(Paint.Style.STROKE);
    }
}
