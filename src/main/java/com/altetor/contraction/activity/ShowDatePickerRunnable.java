/*
 * Runs the owning inquiry activity's showDatePicker when executed as a Runnable.
 */
package com.altetor.contraction.activity;

/**
 * 问诊前用微信登录后还没有预产期：先选预产期
 */
class ShowDatePickerRunnable implements Runnable {
	final InquiryQuestionActivity activity;

	ShowDatePickerRunnable(InquiryQuestionActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		activity.showDatePicker();
	}
}
