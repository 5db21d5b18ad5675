/*
 * Drives the clock during a recording: each tick derives the elapsed time and writes it to the
 * activity's text and progress view, and finishing shows the too-long dialog.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.util.AdvancedCountdownTimer;

/**
 * 宫缩计时器
 */
class ContractionTimer extends AdvancedCountdownTimer
{
	final ContractionActivity activity;
	
	public ContractionTimer(ContractionActivity owner,
			long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		activity = owner;
	}

	@Override
	public void onFinish()
	{
		activity.timerTextView.setText("00:00");
		
		activity.confirmLongDuration();
	}

	@Override
	public void onTick(long millisUntilFinished, int percent)
	{
		// Example: 535,000 ms left of 600,000 means 65,000 ms elapsed, shown as "01:05" with
		// progress 5.
		activity.elapsedMillis = ContractionActivity.maxDurationMillis - millisUntilFinished;
		
		int minutes = (int) (activity.elapsedMillis / 1000 / 60);
		int seconds = (int) (activity.elapsedMillis / 1000 % 60);
		
		activity.timerTextView.setText(activity.formatDuration(minutes, seconds));
		
		activity.progressView.setCurrentCount(seconds);
	}
	
}
