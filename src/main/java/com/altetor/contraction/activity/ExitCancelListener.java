/*
 * Dismisses the exit confirmation dialog only, so the activity stays open after the back key.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 退出取消监听
 */
class ExitCancelListener implements DialogInterface.OnClickListener
{
	final ContractionActivity activity;
	
	ExitCancelListener(ContractionActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
