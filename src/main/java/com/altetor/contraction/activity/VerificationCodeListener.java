/*
 * Handles the reply to a verification-code request: success shows a short confirmation and starts
 * the button countdown, and failure shows the message and enables the code button again so the
 * user can retry.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.R;
import com.altetor.contraction.util.ConfigLoader;

import org.json.JSONObject;

/**
 * 获取验证码的回调：发出后按钮倒计时，失败可以再点
 */
class VerificationCodeListener implements ConfigLoader.Callback {
	final LoginActivity activity;

	VerificationCodeListener(LoginActivity owner) {
		activity = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		Toast.makeText(activity, activity.getResources().getString(R.string.code_sent), Toast.LENGTH_SHORT).show();
		activity.countDownTimer.start();
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		activity.codeButton.setEnabled(true);
	}
}
