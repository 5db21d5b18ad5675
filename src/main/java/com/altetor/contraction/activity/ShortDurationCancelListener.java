/*
 * Dismisses the too-short dialog only; timer and state are untouched, so the recording keeps
 * running.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 取消监听
 */
class ShortDurationCancelListener implements DialogInterface.OnClickListener
{
	final ContractionActivity activity;
	
	ShortDurationCancelListener(ContractionActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
