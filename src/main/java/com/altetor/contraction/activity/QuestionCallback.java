/*
 * Takes the "question" object from a successful reply and passes it to the sender, together with
 * the flag that says whether the request sent text; failures pass straight through.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.util.ConfigLoader;

import org.json.JSONObject;

/**
 * 问诊对话请求的回调：应答里的问题交给 InquirySender
 */
class QuestionCallback implements ConfigLoader.Callback {
	final InquirySender sender;
	final boolean sentText;

	QuestionCallback(InquirySender sender, boolean sentText) {
		this.sender = sender;
		this.sentText = sentText;
	}

	@Override
	public void onSuccess(JSONObject result) {
		sender.onQuestion(result.optJSONObject("question"), sentText);
	}

	@Override
	public void onFailure(String message) {
		sender.onFailure(message);
	}
}
