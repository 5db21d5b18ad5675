/*
 * The "later" button of the help dialog only dismisses the dialog; nothing in the system settings
 * changes.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 下次再说
 */
class HelpNegativeListener implements DialogInterface.OnClickListener 
{
	final HelpActivity activity;
	
	HelpNegativeListener(HelpActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
