/*
 * Makes the inquiry hint visible and then shows the reminder popup below it; the content of the
 * received intent is never read.
 */
package com.altetor.contraction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 医生回复了问题：显示问诊提示
 */
class AnswerReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	AnswerReceiver(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.inquiryHint.setVisibility(View.VISIBLE);
		activity.reminderView.show(activity.inquiryHint);
	}
}
