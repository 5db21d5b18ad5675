/*
 * Performs a confirmed deletion: it removes the record through ContractionDaoExtend, clears the
 * stopped display if the record was the newest, then reloads the list.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

import com.altetor.contraction.data.ContractionDaoExtend;
import com.altetor.contraction.data.model.Contraction;

/**
 * 删除确认监听
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final ContractionActivity activity;
	private final Contraction contraction;
	private final boolean isLatest;
	
	DeleteConfirmListener(ContractionActivity owner, Contraction target, boolean isLatest)
	{
		activity = owner;
		contraction = target;
		this.isLatest = isLatest;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
		
		ContractionDaoExtend.deleteContraction(activity.context, contraction);
		
		// After stopping, only the newest record's duration is on screen, so only that case is
		// reset; a running recording is left alone.
		if(isLatest && activity.state == ContractionActivity.stateStopped)
		{
			activity.resetState();
		}
	
		activity.refreshList();
	}
}
