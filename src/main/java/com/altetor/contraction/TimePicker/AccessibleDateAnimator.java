package com.altetor.contraction.TimePicker;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * {@link ViewAnimator} that populates its accessibility text with the current date
 * when invoked by {@link AccessibilityEvent#TYPE_WINDOW_STATE_CHANGED}.
 */
public class AccessibleDateAnimator extends ViewAnimator {
  private long dateMillis;

  public AccessibleDateAnimator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
      // Clear out event populated by child views and setup again.
      event.getText().clear();
      final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
          | DateUtils.FORMAT_SHOW_WEEKDAY;
      final String dateString = DateUtils.formatDateTime(getContext(), dateMillis, flags);
      event.getText().add(dateString);
      return true;
    }

    return super.dispatchPopulateAccessibilityEvent(event);
  }

  public void setDateMillis(long dateMillis) {
    this.dateMillis = dateMillis;
  }
}
