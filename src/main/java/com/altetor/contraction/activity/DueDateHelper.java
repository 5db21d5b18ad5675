/*
 * Stores a due date picked on the settings screen and asks the screen to redraw it; the user
 * manager is fetched once, at construction.
 */
package com.altetor.contraction.activity;

import android.content.Context;

import com.altetor.contraction.util.UserManager;

import java.util.Calendar;

/**
 * 预产期：保存选中的日期并刷新显示、同步到服务器
 */
class DueDateHelper {
	final SettingActivity activity;
	final UserManager persist;

	DueDateHelper(SettingActivity owner, Context context) {
		activity = owner;
		persist = UserManager.getInstance(context);
	}

	// 预产期存为当天零点，未同步
	final void setDueDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Without clear(), the stored millis would keep the current time of day.
		calendar.clear();
		calendar.set(year, month, day);
		persist.setExpectedDateOfChildbirth(calendar.getTimeInMillis());
		persist.setDueDateSynced(false);
		activity.refreshDueDate(true);
	}
}
