/*
 * Dismisses the short-session warning dialog and does nothing else, so counting goes on as before.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 不足30分钟结束取消监听：继续数
 */
class EndWarningCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	EndWarningCancelListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
