/*
 * Draws a white menu icon centred in the view: two crossing diagonals for X and three horizontal
 * bars for any other state. setState stores the state and invalidates so the view redraws.
 */
package com.altetor.contraction.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 菜单按钮：按状态画三条横线或一个叉
 */
public class MaterialMenuView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MenuState state = MenuState.BURGER;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public MenuState getState() {
        return state;
    }

    public void setState(MenuState state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is a square half the shorter side: a 100x60 view gives size 60, a 30 px square
        // from x 35 to 65 and y 15 to 45, a 3.75 px stroke, and bars at y 15, 30 and 45.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size / 2) / 2;
        float right = left + size / 2;
        float top = (getHeight() - size / 2) / 2;
        float bottom = top + size / 2;
        paint.setStrokeWidth(size / 16);
        if (state == MenuState.X) {
            canvas.drawLine(left, top, right, bottom, paint);
            canvas.drawLine(left, bottom, right, top, paint);
        } else {
            for (int i = 0; i < 3; i++) {
                float y = top + (bottom - top) * i / 2;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
    }
}
