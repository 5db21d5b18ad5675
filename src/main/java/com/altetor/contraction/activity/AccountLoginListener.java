/*
 * Completes a phone-number login for the login screen: it stores the account locally and hands the
 * phone and the server's note back to the screen that opened it. A failure only shows the message
 * and keeps the screen open.
 */
package com.altetor.contraction.activity;

import android.content.Intent;
import android.widget.Toast;

import com.altetor.contraction.R;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.Constants;

import org.json.JSONObject;

/**
 * 手机号登录的回调：保存用户，把手机号和服务器的说明交回打开登录页的界面
 */
class AccountLoginListener implements ConfigLoader.Callback {
	final LoginActivity activity;

	AccountLoginListener(LoginActivity owner) {
		activity = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		String phone = activity.phoneInput.getText().toString();
		activity.persist.setUserId(result.optInt("userid"));
		activity.persist.setUserPhone(phone);
		activity.countDownTimer.cancel();
		Intent intent = new Intent();
		intent.putExtra("userphone", phone);
		intent.putExtra("moreinfo", result.optString("msg"));
		// This result code differs from the RESULT_OK used by the WeChat path, and the extras
		// 'userphone' and 'moreinfo' carry the typed phone and the server's msg.
		activity.setResult(Constants.RESULT_LOGIN_PHONE, intent);
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_out_down);
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
