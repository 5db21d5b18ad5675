/*
 * The cancel button of the end-counting dialog only closes the dialog and changes nothing else, so
 * the session keeps running.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 结束取消监听
 */
class EndCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	EndCancelListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
