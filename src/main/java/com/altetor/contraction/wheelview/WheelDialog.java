/*
 * Shows two number pickers for hour and minute, preset from the given Calendar. The OK button
 * reports the choice to the listener as zero-padded text before closing; cancel closes without
 * calling it.
 */
package com.altetor.contraction.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.altetor.contraction.R;

import java.util.Calendar;

/**
 * 选择时、分的对话框，确定后把 "HH:mm" 交给回调
 */
public class WheelDialog extends Dialog implements View.OnClickListener {

    public interface OnTimeSetListener {
        void onTimeSet(String time);
    }

    private final OnTimeSetListener listener;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public WheelDialog(Context context, Calendar calendar, OnTimeSetListener listener) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_wheel);
        hourPicker = (NumberPicker) findViewById(R.id.wheel_hour);
        minutePicker = (NumberPicker) findViewById(R.id.wheel_minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // HOUR_OF_DAY runs 0 to 23, matching the picker range, so a 3 p.m. calendar starts the
        // picker at 15.
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        findViewById(R.id.wheel_ok).setOnClickListener(this);
        findViewById(R.id.wheel_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wheel_ok) {
            // Zero padding keeps a fixed width: hour 7 and minute 5 become "07:05".
            listener.onTimeSet(String.format("%02d:%02d", hourPicker.getValue(), minutePicker.getValue()));
        }
        // Runs for both buttons, so the dialog closes whether or not a time was reported.
        dismiss();
    }
}
