/*
 * Closes the help dialog and opens the system's app-details settings page for this app.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 前往本应用的系统设置（允许后台运行、通知和锁屏显示）
 */
class HelpPositiveListener implements DialogInterface.OnClickListener 
{
	final HelpActivity activity;
	
	HelpPositiveListener(HelpActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
		// The package: URI built from this app's package name tells Android which app's details
		// page to show.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
