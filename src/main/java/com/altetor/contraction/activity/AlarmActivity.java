/*
 * A full-screen alarm popup that can appear over the lock screen, wake the device and sound the
 * default notification tone once. The launching intent must carry an int extra "id". When it
 * equals AlarmExtras.INQUIRY_ALARM_ID, the title, subtitle and positive label switch to the
 * inquiry texts; otherwise the default title and reminder subtitle stay. Button handling goes to
 * listener objects that receive this activity. A screen wake lock is taken in onResume and
 * released in onPause, so the screen is held on only while the popup is in front.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.altetor.contraction.R;
import com.altetor.contraction.util.AlarmExtras;
import com.usage.analytics.UsageTracker;

public class AlarmActivity extends Activity {
	Context context;

	private void setupViews() {
		titleView = (TextView) findViewById(R.id.popup_title);
		subtitleView = (TextView) findViewById(R.id.text_message);
		positiveButton = (TextView) findViewById(R.id.text_positive);
		negativeButton = (TextView) findViewById(R.id.text_negative);
		titleView.setText(getResources().getString(R.string.popuo_title_again));

		// getExtras() is used without a null check, so the starting intent must include extras; a
		// missing "id" reads as 0 and selects the default texts.
		if (getIntent().getExtras().getInt("id") == AlarmExtras.INQUIRY_ALARM_ID) {
			titleView.setText(getResources().getString(
					R.string.inquiry_alarm_popup_title));
			positiveButton.setText(getResources().getString(
					R.string.inquiry_alarm_dismiss));
			subtitleView.setText(getResources().getString(
					R.string.popuo_subtitle_inquiry));
		}else{
			subtitleView.setText(context.getResources().getString(
					R.string.popuo_subtitle_again));
		}

		positiveButton.setOnClickListener(new AlarmDismissListener(this));
		negativeButton.setOnClickListener(new AlarmSnoozeListener(this));
		// The tone plays once per setupViews call, that is on each creation, and only a local
		// reference to the Ringtone is kept.
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
				notification);
		r.play();
	}

	private TextView titleView;
	private TextView subtitleView;
	private TextView positiveButton;
	private TextView negativeButton ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window win = getWindow();
		// The window flags are added before setContentView so the popup shows above the keyguard
		// and turns the screen on as soon as it is displayed.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_alarm);
		context = this;
		setupViews();
	}

	private WakeLock wakeLock;

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		UsageTracker.onPause(this);
		// The lock is released and nulled together so the null check in the next onResume acquires
		// a fresh lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		UsageTracker.onResume(this);
		if (wakeLock == null) {
			// Wake the screen while the alarm is shown
			final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// A dim-screen lock combined with ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire
			// time; the tag only labels the lock for the system.
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"SimpleTimer");
			wakeLock.acquire();
		}
	}
}
