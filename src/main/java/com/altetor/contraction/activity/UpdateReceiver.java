/*
 * Reloads the conversation from local storage at once; when the screen already has a question id,
 * it also fetches that question from the server, whose reply reloads the conversation again.
 */
package com.altetor.contraction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 问诊对话：登录状态或问题有更新（Constants.ACTION_LOGIN）时重新载入对话
 */
class UpdateReceiver extends BroadcastReceiver {
	final InquiryQuestionDetailActivity activity;

	UpdateReceiver(InquiryQuestionDetailActivity owner) {
		activity = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadMessages();
		if (!TextUtils.isEmpty(activity.questionId)) {
			activity.inquirySender.loadQuestion(activity.questionId); // 取回推送来的医生回答
		}
	}
}
