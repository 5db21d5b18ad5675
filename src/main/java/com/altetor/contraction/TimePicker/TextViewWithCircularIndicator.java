/*
 * A TextView that can paint a translucent filled circle centered over itself. While that circle is
 * on, it reports a spoken description built from a format resource instead of its bare text. The
 * paint is set up once at construction from the blue_timer color. setIndicatorVisible only flips
 * the flag that both onDraw and getContentDescription read, so the caller decides when the view is
 * redrawn.
 */
package com.altetor.contraction.TimePicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altetor.contraction.R;

public class TextViewWithCircularIndicator extends TextView {

  private final Paint paint = new Paint();
  private boolean indicatorVisible;

  private final int indicatorColor;
  private final String descriptionFormat;

  public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    Resources res = context.getResources();
    indicatorColor = res.getColor(R.color.blue_timer);
    descriptionFormat = res.getString(R.string.select_day);
    initPaint();
  }

  private void initPaint() {
    paint.setFakeBoldText(true);
    paint.setAntiAlias(true);
    paint.setColor(indicatorColor);
    paint.setTextAlign(Align.CENTER);
    paint.setStyle(Style.FILL);
    // Set after setColor, because setColor replaces the whole ARGB value including alpha. An alpha
    // of 60 out of 255 keeps the circle, which is drawn after the text, mostly see-through so the
    // text still shows.
    paint.setAlpha(60);
  }

  /**
   * Only stores the flag and does not request a redraw, so the circle appears or disappears on the
   * view's next draw pass.
   */
  public void setIndicatorVisible(boolean visible) {
    indicatorVisible = visible;
  }

  @Override
  public CharSequence getContentDescription() {
    CharSequence itemText;
    final CharSequence text = getText();
    if (indicatorVisible) {
      // The view's current text fills the placeholder of the select_day format string.
      itemText = String.format(descriptionFormat, text);
    } else {
      itemText = text;
    }
    return itemText;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (indicatorVisible) {
      int width = getWidth();
      int height = getHeight();
      // Integer halves of the shorter side keep the circle inside the view. For example, an 80x60
      // view gives center (40,30) and radius 30, so the circle touches the top and bottom edges.
      int radius = Math.min(width, height) / 2;
      canvas.drawCircle(width / 2, height / 2, radius, paint);
    }
  }
}
