/*
 * Forwards the date chosen in the picker to the settings screen's helper, which saves it and
 * refreshes the display.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.TimePicker.DueDatePicker;

/**
 * 预产期选定的回调
 */
class DueDateSetCallback implements DueDatePicker.OnDateSetListener {
	final SettingActivity activity;

	DueDateSetCallback(SettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onDateSet(DueDatePicker dialog, int year, int month, int day) {
		activity.helper.setDueDate(year, month, day);
	}
}
