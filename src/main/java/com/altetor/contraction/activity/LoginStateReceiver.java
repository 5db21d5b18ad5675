/*
 * Refreshes the inquiry list from local storage at once, then, if a user is signed in and online,
 * asks the server for the latest questions; the reply refreshes the list again.
 */
package com.altetor.contraction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 问诊列表：登录状态或问题有更新（Constants.ACTION_LOGIN）时刷新列表
 */
class LoginStateReceiver extends BroadcastReceiver {
	final InquiryQuestionActivity activity;

	LoginStateReceiver(InquiryQuestionActivity owner) {
		activity = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshQuestions();
		activity.inquirySync.sync(); // 取回推送来的医生回答
	}
}
