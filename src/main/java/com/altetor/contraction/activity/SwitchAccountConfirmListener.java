/*
 * Signs the current account out locally, with id -1 and an empty phone, before opening the login
 * screen, whose result returns to the settings screen under the login request code.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.altetor.contraction.util.Constants;

/**
 * 切换账号确认：退出当前账号，打开登录页
 */
class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SwitchAccountConfirmListener(SettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		activity.persist.setUserId(-1);
		activity.persist.setUserPhone("");
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), Constants.LOGIN_REQUEST_CODE);
	}
}
