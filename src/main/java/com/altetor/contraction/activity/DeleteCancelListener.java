/*
 * Closes the delete confirmation dialog without deleting, leaving the record and the screen
 * unchanged.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 取消删除监听
 */
class DeleteCancelListener implements DialogInterface.OnClickListener
{
	final ContractionActivity activity;
	
	DeleteCancelListener(ContractionActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
