package com.altetor.contraction.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

// Handles timed message
    class CountdownHandler extends Handler {
        final AdvancedCountdownTimer timer;

        CountdownHandler(AdvancedCountdownTimer multiCountdownTimer) {
            timer = multiCountdownTimer;
        }

        @SuppressLint("UseValueOf")
        @Override
        public void handleMessage(Message msg) {
            synchronized (timer) {
                if (msg.what == 1) {
                    timer.mRemainTime -= timer.mCountdownInterval;
                    if (timer.mRemainTime <= 0) {
                        timer.onFinish();
                    } else if (timer.mRemainTime < timer.mCountdownInterval) {
                        sendMessageDelayed(obtainMessage(1), timer.mRemainTime);
                    } else {
                        final Integer process = new Long(100 * (timer.mTotalTime - timer.mRemainTime) / timer.mTotalTime).intValue();
                        timer.onTick(timer.mRemainTime,process);
                        sendMessageDelayed(obtainMessage(1), timer.mCountdownInterval);
                    }
                }

            }
            super.handleMessage(msg);
        }
    }
