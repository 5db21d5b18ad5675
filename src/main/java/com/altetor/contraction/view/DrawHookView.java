/*
 * Draws a ring and animates a check mark inside it, advancing one step per onDraw. The short
 * stroke grows 3 pixels per frame, diagonally down, to a third of the ring radius. The long stroke
 * then rises from its end 3 pixels per frame until it passes the radius. Each unfinished frame
 * posts another invalidate. The last frame flags the view done, and it hides on the delayed
 * redraw. reset() zeroes the progress so the animation can replay.
 */
package com.altetor.contraction.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.altetor.contraction.R;

/**
 * 绘制圆环并以动画方式画出对勾的控件
 */
public class DrawHookView extends View {

	private int shortStrokeX = 0;
	private int shortStrokeY = 0;
	private int longStrokeX = 0;
	private int longStrokeY = 0;

	private boolean animationDone = false;

	public DrawHookView(Context context) {
		super(context);
	}
	
	

	public DrawHookView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public DrawHookView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void reset() {
		shortStrokeX = 0;
		shortStrokeY = 0;
		longStrokeX = 0;
		longStrokeY = 0;
		animationDone = false;
		postInvalidate();
		setVisibility(VISIBLE);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The hide takes effect on the draw after the finishing frame, which is the one posted 500
		// ms later.
		if (animationDone) setVisibility(GONE);
		Paint paint = new Paint();

		paint.setColor(getResources().getColor(R.color.green_fine));

		paint.setStrokeWidth(5.0f);

		paint.setStyle(Paint.Style.STROKE);

		paint.setAntiAlias(true);

		// start center
		int startCenter = getWidth() / 2;
		int smallStartX = startCenter - getWidth() / 5;

		// 画外层部分

		int arcRadius = (getWidth() / 2 - 5);// 外层环半径=控件的宽/2-线宽

		RectF oval = new RectF(startCenter - arcRadius - 1, startCenter
				- arcRadius - 1, startCenter + arcRadius + 1, startCenter
				+ arcRadius + 1);
		// 画圆弧(如果画图有问题记得四边算好了点）
		canvas.drawArc(oval, 235, -360, false, paint);

		// ///以上绘制一个圆环

		paint.setStrokeWidth(10.0f);

		// For example, width 100 gives startCenter 50, arcRadius 45 and a limit of 15, so the
		// short stroke reaches 15 after five frames; a step that would overshoot is clamped.
		if (shortStrokeX < arcRadius/ 3) {
			shortStrokeX += 3;
			shortStrokeY += 3;
			
			if (shortStrokeX > arcRadius/ 3) {
				shortStrokeX = arcRadius / 3;
				shortStrokeY = arcRadius / 3;
			}
		}
		canvas.drawLine(smallStartX, startCenter,
				shortStrokeX + smallStartX, shortStrokeY + startCenter,
				paint);

		// Exactly at the limit, the long stroke starts from the short stroke's end and the short
		// end moves 3 past the limit, so this block runs only once.
		if (shortStrokeX == arcRadius/ 3) {
			longStrokeX = shortStrokeX;
			longStrokeY = shortStrokeY;
			shortStrokeX += 3;
			shortStrokeY += 3;
		}
		if (shortStrokeX >= arcRadius/ 3 && longStrokeX <= arcRadius) {
			longStrokeX += 3;
			longStrokeY -= 3;
		}

		canvas.drawLine(shortStrokeX + smallStartX - 4, shortStrokeY
				+ startCenter, longStrokeX + smallStartX, longStrokeY
				+ startCenter, paint);
		if (longStrokeX <= arcRadius) {// 未画完，继续重绘
			postInvalidate();
		} else {

			animationDone = true;
			postInvalidateDelayed(500);
		}

	}

}
