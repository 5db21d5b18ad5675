/*
 * Passes the time string chosen in the wheel dialog, unchanged, to the notification screen, which
 * adds the reminder.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.wheelview.WheelDialog;

/**
 * 提醒时间选好后添加提醒
 */
class TimeSetCallback implements WheelDialog.OnTimeSetListener
{
	final NotificationActivity activity;
	
	TimeSetCallback(NotificationActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onTimeSet(final String time)
	{
		activity.addReminder(time);
	}
}
