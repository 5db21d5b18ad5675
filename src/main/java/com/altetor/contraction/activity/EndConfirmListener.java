/*
 * Confirms ending a session: closes the dialog, cancels the activity's countdown timer, saves the
 * session with finishSession and shows the finished state.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 结束确认监听
 */
class EndConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	EndConfirmListener(MainActivity owner)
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
