/*
 * Sends the in-app question update broadcast when told that a reply arrived; setPackage limits
 * delivery to receivers in this app's package.
 */
package com.altetor.contraction.receiver;

import android.content.Context;
import android.content.Intent;

import com.altetor.contraction.util.Constants;

/**
 * 医生回复了问题：广播给首页和问诊页面
 */
class QuestionNotifier {
	final JPushReceiver receiver;
	private final Context context;

	QuestionNotifier(JPushReceiver owner, Context ctx) {
		receiver = owner;
		context = ctx;
	}

	void onQuestionReceived() {
		Intent intent = new Intent(Constants.ACTION_LOGIN);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
