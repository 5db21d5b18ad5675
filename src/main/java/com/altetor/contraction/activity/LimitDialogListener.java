/*
 * The OK button of the limit notice only closes the dialog.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 提示对话框确认监听
 */
class LimitDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	LimitDialogListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
