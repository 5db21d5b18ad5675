/*
 * The cancel button of the exit dialog only closes the dialog and leaves the app open.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 退出取消监听
 */
class ExitDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	ExitDialogListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
