/*
 * Turns an alarm broadcast into an AlarmActivity launch in a new task, unless
 * MyApplication.shouldSkipAlarm says to skip it, and passes along the broadcast's "id" extra.
 */
package com.altetor.contraction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altetor.contraction.activity.AlarmActivity;
import com.altetor.contraction.application.MyApplication;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!MyApplication.shouldSkipAlarm(context)) {
			// A missing id extra arrives as 0.
			int id = intent.getIntExtra("id", 0);
			Intent alarmIntent = new Intent(context,AlarmActivity.class);
			alarmIntent.putExtra("id", id);
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alarmIntent);
		}
	}

}
