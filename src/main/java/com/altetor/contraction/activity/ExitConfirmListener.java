/*
 * Click handler for a confirm dialog that closes the dialog, finishes the given activity, then
 * ends the whole process.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 退出监听
 */
class ExitConfirmListener implements DialogInterface.OnClickListener 
{
	final Activity activity;
	
	ExitConfirmListener(Activity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
		
		activity.finish();
		// Stops the process with status 0 straight after finish(), not just this activity.
		System.exit(0);
	}
}
