/*
 * Schedules a snooze for the alarm whose id came in the screen's intent, then closes the screen.
 */
package com.altetor.contraction.activity;

import android.view.View;

import com.altetor.contraction.util.AlarmExtras;

/**
 * 稍后再提醒
 */
class AlarmSnoozeListener implements View.OnClickListener
{
	final AlarmActivity activity;
	
	AlarmSnoozeListener(AlarmActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final View v)
	{
		// If the intent has no "id" extra, the id falls back to 0.
		AlarmExtras.snoozeAlarm(activity, activity.getIntent().getIntExtra("id", 0));
		activity.finish();
	}
}
