/*
 * Runs after the server accepts the verification code. It starts the phone login with the typed
 * phone and code, and attaches the stored due date as formatted text.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.util.ConfigLoader;

import org.json.JSONObject;

import java.util.Date;

/**
 * 验证码核对的回调：验证码正确就登录账号，并带上本机的预产期
 */
class LoginListener implements ConfigLoader.Callback {
	final LoginActivity activity;

	LoginListener(LoginActivity owner) {
		activity = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		long dueDate = activity.persist.getExpectedDateOfChildbirth();
		// A stored value of 0 means no due date was saved, so an empty string is sent instead of
		// the 1970 epoch date.
		String addData = dueDate == 0L ? "" : activity.dateFormat.format(new Date(dueDate));
		activity.loginWithPhone(activity.phoneInput.getText().toString(), activity.codeInput.getText().toString(), addData);
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
