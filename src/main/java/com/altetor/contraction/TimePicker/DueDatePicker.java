/*
 * Shows a dialog fragment wrapping a platform DatePicker whose header echoes the selection as
 * month-and-year text and a day number inside a circular indicator. A host creates it with
 * newInstance, may narrow it with setYearMonthRange before it is shown, and gets the chosen date
 * through OnDateSetListener when the done button is tapped. The starting date, theme, vibration
 * flag and range survive recreation through the saved Bundle, but the listener does not, so the
 * host must reattach it with setOnDateSetListener.
 */
package com.altetor.contraction.TimePicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.altetor.contraction.R;

import java.util.Calendar;

/**
 * 日期选择对话框（预产期）：年月日可限定在一段年月内，上方显示选中的年月和日
 */
public class DueDatePicker extends DialogFragment implements DatePicker.OnDateChangedListener, View.OnClickListener {

  // 默认的对话框主题
  public static final int DEFAULT_STYLE = 0;

  /** 选定日期的回调，month 从 0 起 */
  public interface OnDateSetListener {
    void onDateSet(DueDatePicker dialog, int year, int month, int day);
  }

  private OnDateSetListener callback;
  private int year;
  private int month;
  private int day;
  private int style;
  private boolean vibrate;
  /**
   * Zero means no range was set; onCreateView applies limits only when minDate is nonzero.
   */
  private long minDate = 0L;
  private long maxDate = 0L;

  private DatePicker datePicker;
  private TextView monthText;
  private TextViewWithCircularIndicator dayText;
  private AccessibleDateAnimator animator;

  /**
   * Month is zero-based as in Calendar and DatePicker, so it passes straight through to init.
   */
  public static DueDatePicker newInstance(OnDateSetListener callback, int year, int month, int day, int style, boolean vibrate) {
    DueDatePicker picker = new DueDatePicker();
    picker.callback = callback;
    picker.year = year;
    picker.month = month;
    picker.day = day;
    picker.style = style;
    picker.vibrate = vibrate;
    return picker;
  }

  // 可选范围：minYear 年 minMonth 月 1 日到 maxYear 年 maxMonth 月的最后一天（月份从 1 起）
  public void setYearMonthRange(int minYear, int minMonth, int maxYear, int maxMonth) {
    Calendar calendar = Calendar.getInstance();
    // clear() zeroes the time fields so both bounds fall at local midnight rather than at the
    // current time of day.
    calendar.clear();
    calendar.set(minYear, minMonth - 1, 1);
    minDate = calendar.getTimeInMillis();
    // Passing the 1-based maxMonth as a 0-based month points at the 1st of the following month,
    // and stepping back one day lands on the last day of maxMonth: maxMonth 2 gives March 1st
    // minus one day, the end of February in leap and common years alike, and maxMonth 12 rolls
    // over to January of the next year through the lenient Calendar.
    calendar.set(maxYear, maxMonth, 1);
    calendar.add(Calendar.DAY_OF_MONTH, -1);
    maxDate = calendar.getTimeInMillis();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) { // 界面重建：取回起始日期和可选范围
      year = savedInstanceState.getInt("year");
      month = savedInstanceState.getInt("month");
      day = savedInstanceState.getInt("day");
      style = savedInstanceState.getInt("style");
      vibrate = savedInstanceState.getBoolean("vibrate");
      minDate = savedInstanceState.getLong("minDate");
      maxDate = savedInstanceState.getLong("maxDate");
    }
    // A style of 0 (DEFAULT_STYLE) lets DialogFragment pick its default theme for the no-title
    // dialog.
    setStyle(STYLE_NO_TITLE, style);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("year", year);
    outState.putInt("month", month);
    outState.putInt("day", day);
    outState.putInt("style", style);
    outState.putBoolean("vibrate", vibrate);
    outState.putLong("minDate", minDate);
    outState.putLong("maxDate", maxDate);
  }

  // 界面重建后，所在的界面重新设置回调
  public void setOnDateSetListener(OnDateSetListener listener) {
    callback = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.date_picker_dialog, container, false);
    monthText = (TextView) view.findViewById(R.id.date_picker_month);
    dayText = (TextViewWithCircularIndicator) view.findViewById(R.id.date_picker_day);
    dayText.setIndicatorVisible(true);
    animator = (AccessibleDateAnimator) view.findViewById(R.id.date_picker_animator);
    datePicker = (DatePicker) view.findViewById(R.id.date_picker);
    // The max bound is applied only together with the min, since setYearMonthRange sets both.
    if (minDate != 0L) {
      datePicker.setMinDate(minDate);
      datePicker.setMaxDate(maxDate);
    }
    // Registering this as listener makes onDateChanged refresh the header on every change;
    // updateHeader below reads the date back from the picker, so init must run first.
    datePicker.init(year, month, day, this);
    view.findViewById(R.id.date_picker_done).setOnClickListener(this);
    updateHeader();
    return view;
  }

  /**
   * The year, month and day parameters shadow the fields, which keep the starting date; the header
   * is rebuilt from the picker itself.
   */
  @Override
  public void onDateChanged(DatePicker view, int year, int month, int day) {
    if (vibrate) {
      view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
    updateHeader();
  }

  /**
   * Rebuilds the header from the picker's current date at local midnight: month and year text
   * without the day, the bare day number, and the same millis handed to the animator.
   */
  private void updateHeader() {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    long millis = calendar.getTimeInMillis();
    monthText.setText(DateUtils.formatDateTime(getActivity(), millis,
        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
    dayText.setText(String.valueOf(datePicker.getDayOfMonth()));
    animator.setDateMillis(millis);
  }

  // 确定：交出选中的日期
  @Override
  public void onClick(View v) {
    // The callback must have been set by newInstance or setOnDateSetListener before the button is
    // tapped.
    callback.onDateSet(this, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    dismiss();
  }
}
