/*
 * Completes a WeChat login: it stores the returned user id, clears any saved phone, and closes the
 * login screen with RESULT_OK and no extras. A failure only shows the message.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.altetor.contraction.R;
import com.altetor.contraction.util.ConfigLoader;

import org.json.JSONObject;

/**
 * 微信登录的回调：保存用户，返回 RESULT_OK
 */
class WechatLoginListener implements ConfigLoader.Callback {
	final LoginActivity activity;
	final String unionid;
	final String userInfo;		// 微信返回的用户信息

	WechatLoginListener(LoginActivity owner, String unionid, String userInfo) {
		activity = owner;
		this.unionid = unionid;
		this.userInfo = userInfo;
	}

	@Override
	public void onSuccess(JSONObject result) {
		Log.i("wechatLogin", unionid + " " + userInfo);
		activity.persist.setUserId(result.optInt("userid"));
		// The phone is cleared so that a phone from an earlier login does not stay attached to
		// this user id.
		activity.persist.setUserPhone("");
		// Unlike the phone path's result code, RESULT_OK carries no phone or note for the caller.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_out_down);
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
