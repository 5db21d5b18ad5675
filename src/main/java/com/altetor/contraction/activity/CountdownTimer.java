/*
 * Drives the main screen's movement countdown. Each tick writes minutes, seconds and elapsed time
 * back into the screen's fields and redraws the clock and the progress. At the end it zeroes the
 * clock, finishes and saves the session, and switches to the finished state.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.R;
import com.altetor.contraction.util.AdvancedCountdownTimer;

/**
 * 一小时胎动计数的倒计时：每秒刷新剩余时间和进度，时间到了结束并保存
 */
class CountdownTimer extends AdvancedCountdownTimer
{
	final MainActivity activity;
	
	CountdownTimer(MainActivity owner, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		activity = owner;
	}
	
	@Override
	public void onTick(long millisUntilFinished, int percent)
	{
		long remain = millisUntilFinished / 1000;
		activity.remainMinutes = remain / 60;
		activity.remainSeconds = remain % 60;
		// Elapsed time is the total minus the whole seconds left: with countdownSeconds 3600 and
		// 3,540,500 ms left, remain is 3540, the clock shows 59:00, and elapsed is 60,000 ms.
		activity.elapsedMillis = (MainActivity.countdownSeconds - remain) * 1000;
		activity.timerText.setText(activity.formatClock(activity.remainMinutes, activity.remainSeconds));
		activity.progressView.setCurrentCount(activity.elapsedMillis);
	}
	
	@Override
	public void onFinish()
	{
		activity.remainMinutes = 0;
		activity.remainSeconds = 0;
		activity.timerText.setText("00:00");
		activity.finishSession();
		activity.showFinishedState();
		activity.actionText.setText(R.string.click_hint_result);
	}
}
