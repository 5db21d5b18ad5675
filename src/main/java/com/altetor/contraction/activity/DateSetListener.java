/*
 * After the user picks a due date on the inquiry screen, stores it, marks it unsynced, then
 * resumes the inquiry the screen was opened for.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.TimePicker.DueDatePicker;

import java.util.Calendar;

/**
 * 问诊前选定预产期：保存（当天零点，未同步），再处理异常胎动或宫缩的问诊
 */
class DateSetListener implements DueDatePicker.OnDateSetListener {
	final InquiryQuestionActivity activity;

	DateSetListener(InquiryQuestionActivity owner) {
		activity = owner;
	}

	@Override
	public void onDateSet(DueDatePicker dialog, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time of day, so the stored value is that date's local
		// midnight; month is passed as Calendar's zero-based month.
		calendar.clear();
		calendar.set(year, month, day);
		activity.persist.setExpectedDateOfChildbirth(calendar.getTimeInMillis());
		activity.persist.setDueDateSynced(false);
		activity.handleIntentExtras();
	}
}
