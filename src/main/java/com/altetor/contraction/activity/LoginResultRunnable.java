/*
 * After a phone login from the inquiry list, shows a toast with the phone and the server's note.
 * It then either asks for a due date first or goes straight on with the inquiry the screen was
 * opened for.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.R;

/**
 * 问诊前用手机号登录后：告诉用户登录的账号，没有预产期先选预产期，否则处理异常胎动或宫缩的问诊
 */
class LoginResultRunnable implements Runnable {
	final InquiryQuestionActivity activity;
	final String phone;
	final String moreinfo;

	LoginResultRunnable(InquiryQuestionActivity owner, String phone, String moreinfo) {
		activity = owner;
		this.phone = phone;
		this.moreinfo = moreinfo;
	}

	@Override
	public void run() {
		Toast.makeText(activity, activity.getResources().getString(R.string.inquiry_logged_in, phone, moreinfo), Toast.LENGTH_LONG).show();
		if (!activity.persist.hasExpectedDate()) {
			activity.showDatePicker();
		} else {
			activity.handleIntentExtras();
		}
	}
}
