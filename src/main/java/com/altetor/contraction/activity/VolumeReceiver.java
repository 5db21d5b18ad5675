/*
 * Counts one movement for each received broadcast, but only while the main screen is in its
 * running state; in any other state the broadcast is ignored.
 */
package com.altetor.contraction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 数胎动时按音量键也记一次胎动（锁屏时也能数，静音播放让音量键一直有效）
 */
class VolumeReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	VolumeReceiver(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (activity.uiState == MainActivity.STATE_RUNNING)
		{
			activity.recordMovement();
		}
	}
}
