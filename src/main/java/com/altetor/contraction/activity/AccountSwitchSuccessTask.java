/*
 * Shows a long toast with the account-switched text after a WeChat login; as a Runnable, it can be
 * posted to run later on the settings screen.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.R;

/**
 * 微信登录后：告诉用户账号已切换
 */
class AccountSwitchSuccessTask implements Runnable {
	final SettingActivity activity;

	AccountSwitchSuccessTask(SettingActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		Toast.makeText(activity, activity.getResources().getString(R.string.switch_account_success), Toast.LENGTH_LONG).show();
	}
}
