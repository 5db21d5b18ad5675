/*
 * After a phone login on the fetal movement record page, shows a toast with the phone and the
 * server's note, then starts the page's sync, which runs under the account just signed in.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.R;

/**
 * 胎动记录页上手机号登录后：告诉用户登录的账号，接着同步
 */
class LoginResultTask implements Runnable {
	final FetalMovementRecordActivity activity;
	final String phone;
	final String moreinfo;

	LoginResultTask(FetalMovementRecordActivity owner, String phone, String moreinfo) {
		activity = owner;
		this.phone = phone;
		this.moreinfo = moreinfo;
	}

	@Override
	public void run() {
		Toast.makeText(activity, activity.getResources().getString(R.string.account_switched, phone, moreinfo), Toast.LENGTH_LONG).show();
		activity.beginSync();
	}
}
