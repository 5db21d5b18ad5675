/*
 * Handles the reply to a feedback submission: success thanks the user and closes the page, and
 * failure shows the server's message and keeps the page open.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.R;
import com.altetor.contraction.util.ConfigLoader;

import org.json.JSONObject;

/**
 * 提交反馈的回调：成功后关闭反馈页
 */
class FeedbackCallback implements ConfigLoader.Callback {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity owner) {
		activity = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		Toast.makeText(activity, activity.getResources().getString(R.string.feedback_success), Toast.LENGTH_LONG).show();
		activity.finish();
		// This is called after finish(), so it replaces that exit's animation; 0 means the screen
		// below gets no enter animation.
		activity.overridePendingTransition(0, R.anim.out_to_right);
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
