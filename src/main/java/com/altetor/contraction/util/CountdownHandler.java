/*
 * Drives the timer's countdown: each message 1 subtracts one interval from the remaining time,
 * then reports a tick and reposts itself, or calls onFinish.
 */
package com.altetor.contraction.util;

import android.os.Handler;
import android.os.Message;

// Handles timed message
    class CountdownHandler extends Handler {
        final AdvancedCountdownTimer timer;

        CountdownHandler(AdvancedCountdownTimer timer) {
            this.timer = timer;
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (timer) {
                if (msg.what == 1) {
                    timer.mRemainTime -= timer.mCountdownInterval;
                    if (timer.mRemainTime <= 0) {
                        timer.onFinish();
                    } else if (timer.mRemainTime < timer.mCountdownInterval) {
                        // A short final stretch is waited out exactly, with no tick, so the next
                        // message reaches zero and finishes.
                        sendMessageDelayed(obtainMessage(1), timer.mRemainTime);
                    } else {
                        // Percent elapsed, e.g. total 10000 and remaining 7000 gives 30.
                        final int percent = (int) (100 * (timer.mTotalTime - timer.mRemainTime) / timer.mTotalTime);
                        timer.onTick(timer.mRemainTime,percent);
                        sendMessageDelayed(obtainMessage(1), timer.mCountdownInterval);
                    }
                }

            }
            super.handleMessage(msg);
        }
    }
