/*
 * Shows a long toast on the settings screen naming the phone now logged in and the server's extra
 * note, which fill the two placeholders of account_switched.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.R;

/**
 * 手机号登录后：告诉用户已切换到哪个账号
 */
class AccountSwitchTask implements Runnable {
	final SettingActivity activity;
	final String phone;
	final String moreinfo;

	AccountSwitchTask(SettingActivity owner, String phone, String moreinfo) {
		activity = owner;
		this.phone = phone;
		this.moreinfo = moreinfo;
	}

	@Override
	public void run() {
		Toast.makeText(activity, activity.getResources().getString(R.string.account_switched, phone, moreinfo), Toast.LENGTH_LONG).show();
	}
}
