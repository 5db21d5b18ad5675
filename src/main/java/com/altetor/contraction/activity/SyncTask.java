/*
 * Connects the main screen to the shared SyncController, which reports back through the Owner
 * methods: success redraws the week days, and the hideLoading call is only logged as a failed
 * sync.
 */
package com.altetor.contraction.activity;

import android.content.Context;

import com.altetor.contraction.util.LogUtil;

/**
 * 保存胎动记录后在后台同步（与胎动记录页同样的同步），完成后刷新一周的记录
 */
class SyncTask implements SyncController.Owner
{
	final MainActivity activity;
	private final SyncController controller;
	
	SyncTask(MainActivity owner, Context context)
	{
		activity = owner;
		controller = new SyncController(this, context);
	}
	
	void sync()
	{
		controller.sync();
	}
	
	@Override
	public void showSyncDone()
	{
		activity.updateWeekDays();
	}
	
	@Override
	public void hideLoading()
	{
		LogUtil.d("sync failed");
	}
}
