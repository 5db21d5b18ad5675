/*
 * Click handler for a confirm dialog that closes the dialog and then resets the owning
 * ContractionActivity's state.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 时间太长确认监听
 */
class LongDurationConfirmListener implements DialogInterface.OnClickListener
{
	/**
	 * Activity given at construction whose resetState() runs on each click.
	 */
	final ContractionActivity activity;
	
	LongDurationConfirmListener(ContractionActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
		
		// 重置状态
		activity.resetState();
	}
}
