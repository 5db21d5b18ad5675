/*
 * Discards a recording stopped under 5 s: nothing is saved, the timer is cancelled and the screen
 * returns to idle.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 时间太短确认监听
 */
class ShortDurationConfirmListener implements DialogInterface.OnClickListener
{
	final ContractionActivity activity;
	
	ShortDurationConfirmListener(ContractionActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
		
		// 重置计时器 和 状态
		activity.timer.cancel();
		// The timer is cancelled first because resetState does not stop it.
		activity.resetState();
	}
}
