/*
 * Dismissing only closes the alarm screen; unlike snooze, it schedules nothing.
 */
package com.altetor.contraction.activity;

import android.view.View;

/**
 * 关闭提醒
 */
class AlarmDismissListener implements View.OnClickListener
{
	final AlarmActivity activity;
	
	AlarmDismissListener(AlarmActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final View v)
	{
		activity.finish();
	}
}
