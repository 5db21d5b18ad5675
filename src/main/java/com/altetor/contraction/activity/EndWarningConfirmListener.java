/*
 * Handles the end-anyway button of the short-session warning with the same steps as a normal end:
 * dismiss, cancel the countdown, finishSession, then showFinishedState.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 不足30分钟结束确认监听：仍然结束
 */
class EndWarningConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	EndWarningConfirmListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
		
		// 结束并保存本次胎动记录
		activity.countDownTimer.cancel();
		activity.finishSession();
		activity.showFinishedState();
	}
}
