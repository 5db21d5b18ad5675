/*
 * Runs a 3000 ms countdown with 1000 ms ticks on the main looper, advanced by hand. Each tick's
 * remaining time and percent are recorded next to the finish.
 */
package com.altetor.contraction.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvancedCountdownTimerTest {

    private final List<String> events = new ArrayList<String>();

    private final AdvancedCountdownTimer timer = new AdvancedCountdownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished, int percent) {
            events.add(millisUntilFinished + "/" + percent);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksEveryIntervalThenFinishes() {
        timer.start();
        idle(3500);
        // Percent is the elapsed share, truncated: 1000 of 3000 ms elapsed gives 33 and 2000 gives
        // 66. No tick is reported at the start or at 0.
        assertEquals("[2000/33, 1000/66, finish]", events.toString());
    }

    @Test
    public void cancelStopsAndResetStartsOver() {
        timer.start();
        idle(1000);
        timer.cancel();
        idle(5000);
        // Cancelling after the first tick stops all further events, even five seconds later.
        assertEquals("[2000/33]", events.toString());

        events.clear();
        timer.reset(2000);
        timer.start();
        idle(2500);
        // After reset(2000), the one tick comes with 1000 of 2000 ms elapsed, which gives 50.
        assertEquals("[1000/50, finish]", events.toString());
    }
}
