/*
 * Keeps the send button's enabled state in step with the question input after every edit.
 */
package com.altetor.contraction.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 问诊输入框：有文字时才能发送
 */
class InputTextWatcher implements TextWatcher {
	final InquiryQuestionDetailActivity activity;

	InputTextWatcher(InquiryQuestionDetailActivity owner) {
		activity = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed, so input of only spaces or line breaks keeps sending disabled; e.g.
		// "  " gives length 0.
		activity.sendTextButton.setEnabled(s.toString().trim().length() > 0);
	}
}
