/*
 * Drives the contraction timer screen through Robolectric. Moving the main looper clock forward
 * simulates elapsed seconds, and the tests check view text, visibility, dialogs, toasts and the
 * rows stored through ContractionDaoExtend. Each test resets the DaoFactory session so it sees the
 * fresh database Robolectric creates, then calls open() before clicking the start/stop button.
 * Dialogs are answered through the latest AlertDialog shadow, so a test must read a dialog's
 * message before another dialog appears.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.TestSupport;
import com.altetor.contraction.data.ContractionDaoExtend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContractionActivityTest {

    /**
     * Set by open() and null until a test calls it, so every helper below needs open() first.
     */
    private ContractionActivity activity;

    @Before
    public void setUp() throws Exception {
        // Without this, DaoFactory would keep its session bound to the previous test's database.
        TestSupport.resetDatabase();
    }

    private void open() {
        activity = Robolectric.buildActivity(ContractionActivity.class).setup().get();
    }

    // 一秒一步：计时器每秒一次
    private static void idle(long seconds) {
        // A count of zero or less advances nothing; idle(6) runs six one-second steps, which the
        // timer shows as 00:06.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private void clickButton() {
        activity.findViewById(R.id.start_end_button).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Start, wait, stop: the stored contraction lasts exactly the given seconds, so record(31) is
     * listed as 00:31.
     */
    private void record(long seconds) {
        clickButton();
        idle(seconds);
        clickButton();
    }

    private static void answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Runs what the click posted to the main thread, such as a delete or a reset, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void splashHandsOverToTheTimer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts at once; after one simulated second the splash starts the timer screen
        // and finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ContractionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void timingContractionsListsThemNewestFirstWithTheirNote() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.introduction_text).getVisibility());
        clickButton();
        assertEquals(activity.getString(R.string.contraction_recording), text(R.id.title_textview));
        assertEquals(activity.getString(R.string.stop), text(R.id.start_end_button));
        idle(6);
        assertEquals("00:06", text(R.id.timer_textview));
        clickButton();
        assertEquals(activity.getString(R.string.contraction_tool), text(R.id.title_textview));
        assertEquals(View.GONE, activity.findViewById(R.id.introduction_text).getVisibility());

        // The first contraction ran from 0 to 6 s and the wait is 11 s, so the second starts at 17
        // s. Its interval, counted start to start, reads 00:17 and its duration 00:31.
        idle(11);
        record(31);
        assertEquals(2, ContractionDaoExtend.getAllContraction(activity).size());
        android.widget.ListView list = activity.findViewById(R.id.contractin_listview);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("00:31", ((TextView) newest.findViewById(R.id.contraction_duration)).getText().toString());
        assertEquals("00:17", ((TextView) newest.findViewById(R.id.contraction_interval)).getText().toString());
        // The note for this pair of contractions is expected to be the second entry of
        // contraction_note_array.
        String regular = activity.getResources().getStringArray(R.array.contraction_note_array)[1];
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contraction_note_layout).getVisibility());
        assertEquals(regular, text(R.id.contraction_note_textview));
    }

    @Test
    public void shortContractionIsDiscardedAfterConfirming() {
        open();
        // Two seconds is under the five-second minimum, so stopping asks instead of saving;
        // confirming discards the contraction and the button returns to its start label.
        record(2);
        assertEquals(activity.getString(R.string.duration_less_than_5s), latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, ContractionDaoExtend.getAllContraction(activity).size());
        assertEquals(activity.getString(R.string.contraction_start), text(R.id.start_end_button));
    }

    @Test
    public void startingWithinTenSecondsOfTheLastEndIsRefused() {
        open();
        record(6);
        // The last contraction ended 3 s ago, under the ten-second gap, so the start click only
        // shows a toast and the title stays on the tool screen.
        idle(3);
        clickButton();
        assertEquals(activity.getString(R.string.interval_less_than_10s), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.contraction_tool), text(R.id.title_textview));
    }

    @Test
    public void tenMinutesStopsTheTimerAndAsks() {
        open();
        clickButton();
        // 600 one-second steps reach the ten-minute limit, where the timer stops by itself and
        // asks; confirming clears the display to 00:00.
        idle(10 * 60);
        assertEquals(activity.getString(R.string.contraction_time_too_long), latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("00:00", text(R.id.timer_textview));
        assertEquals(activity.getString(R.string.contraction_start), text(R.id.start_end_button));
    }

    @Test
    public void longPressDeletesAfterConfirmingAndResetsForTheLatest() {
        open();
        record(7);
        assertEquals("00:07", text(R.id.timer_textview));
        // Calls the long-click handler directly for row 0 with a null row view. Deleting the only
        // contraction resets the timer to 00:00 and shows the introduction again.
        activity.onItemLongClick(activity.findViewById(R.id.contractin_listview), null, 0, 0);
        assertEquals(activity.getString(R.string.sure_to_delete), latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, ContractionDaoExtend.getAllContraction(activity).size());
        assertEquals("00:00", text(R.id.timer_textview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.introduction_text).getVisibility());
    }

    @Test
    public void backAsksBeforeExiting() {
        open();
        // Sends a back key-down straight to the activity; the negative answer keeps it open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.sure_to_exit), latestMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void helpOpensAndClosesWithBack() {
        open();
        activity.findViewById(R.id.help_button).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractionHelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen is built from the intent the timer screen started, so it gets the same
        // extras.
        ContractionHelpActivity helpActivity = Robolectric.buildActivity(ContractionHelpActivity.class, help).setup().get();
        helpActivity.findViewById(R.id.back_button).performClick();
        assertTrue(helpActivity.isFinishing());
    }
}
