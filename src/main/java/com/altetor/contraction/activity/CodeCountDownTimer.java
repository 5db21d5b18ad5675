/*
 * Each tick writes the whole seconds left into the code button's text; when the count ends, the
 * login screen resets the button.
 */
package com.altetor.contraction.activity;

import android.os.CountDownTimer;

import com.altetor.contraction.R;

/**
 * 验证码按钮倒计时，到时可以重新获取
 */
class CodeCountDownTimer extends CountDownTimer {
	final LoginActivity activity;

	CodeCountDownTimer(LoginActivity owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division floors, e.g. 59,400 ms left shows 59.
		activity.codeButton.setText(activity.getResources().getString(R.string.code_countdown, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.resetCodeButton();
	}
}
