/*
 * Cancel in the switch-account dialog only closes it, so the current account stays signed in.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 切换账号取消
 */
class SwitchAccountCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SwitchAccountCancelListener(SettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
	}
}
