/*
 * Holds the total, remaining and interval times and posts delayed message 1 to its handler; start,
 * cancel and reset are synchronized on the timer.
 */
package com.altetor.contraction.util;

/**
 * 可重置的倒计时器：每隔 mCountdownInterval 回调一次 onTick(剩余时间, 进度百分比)，到时回调 onFinish
 */
public abstract class AdvancedCountdownTimer {

    long mTotalTime;
    long mRemainTime;
    final long mCountdownInterval;

    private final CountdownHandler mHandler = new CountdownHandler(this);

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mTotalTime = millisInFuture;
        mRemainTime = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void start() {
        // With no time left, onFinish runs at once on the caller's thread and no message is
        // posted.
        if (mRemainTime <= 0) {
            onFinish();
            return;
        }
        // Removing first means repeated start calls leave only one pending message; the delay is
        // the smaller of the interval and the remaining time, for example 400 rather than 1000.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), Math.min(mCountdownInterval, mRemainTime));
    }

    public final synchronized void cancel() {
        mHandler.removeMessages(1);
    }

    // 重新设定总时长
    public final synchronized void reset(long millisInFuture) {
        // Clears any pending message but does not restart; call start again.
        cancel();
        mTotalTime = millisInFuture;
        mRemainTime = millisInFuture;
    }

    // 设定剩余时间（恢复中断的计时）
    public final synchronized void setRemainMillis(long millis) {
        mRemainTime = millis;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
