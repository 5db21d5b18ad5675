/*
 * Checks the reminder alarm path. AlarmExtras schedules an alarm, and the test hands that alarm's
 * saved intent straight to AlarmReceiver, which starts AlarmActivity. The popup rings, picks its
 * texts by alarm id, and either dismisses or snoozes. An alarm that fires while a fetal-movement
 * count is under way opens nothing.
 */
package com.altetor.contraction.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.activity.AlarmActivity;
import com.altetor.contraction.data.model.Notification;
import com.altetor.contraction.util.AlarmExtras;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private MediaPlayer player;

    // 手机的默认通知铃声和铃声音量
    @Before
    public void setUp() {
        // Robolectric's MediaPlayer can only play a source that has media info registered for it.
        // This gives the default notification sound a length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Keeps the last MediaPlayer created so a test can check that the popup started playing.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    // 触发下一个闹钟：把它的 Intent 交给 AlarmReceiver，返回打开的界面
    private Intent fire() {
        // getNextScheduledAlarm removes the alarm it returns, so each fire needs a fresh setAlarm.
        // The result is null when the receiver started no activity.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(AlarmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void startSession(long millisAgo) {
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putLong("session_start_time", ShadowSystem.currentTimeMillis() - millisAgo).commit();
    }

    @Test
    public void reminderPopsUpRingsAndSnoozes() {
        Notification reminder = new Notification();
        reminder.setId(3);
        reminder.setTime(8 * 60);
        AlarmExtras.setAlarm(app, reminder);
        Intent popup = fire();
        assertEquals(AlarmActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(3, popup.getIntExtra("id", -1));

        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, popup).setup().get();
        assertEquals(app.getString(R.string.popuo_title_again), text(activity, R.id.popup_title));
        assertEquals(app.getString(R.string.popuo_subtitle_again), text(activity, R.id.text_message));
        assertTrue(player.isPlaying());
        long now = ShadowSystem.currentTimeMillis();
        // The negative button snoozes: the popup finishes, and an alarm with the same id is set
        // 600000 ms (ten minutes) after now.
        activity.findViewById(R.id.text_negative).performClick();
        assertTrue(activity.isFinishing());
        ShadowAlarmManager.ScheduledAlarm snooze = alarms.peekNextScheduledAlarm();
        assertEquals(now + 10 * 60 * 1000, snooze.triggerAtTime);
        assertEquals(3, shadowOf(snooze.operation).getSavedIntent().getIntExtra("id", -1));
        // fire() already took the daily alarm off the list, leaving only the snooze. The count of
        // two after setting the daily alarm again is therefore the snooze plus the daily alarm.
        AlarmExtras.setAlarm(app, reminder);
        assertEquals(2, alarms.getScheduledAlarms().size()); // 稍后提醒不顶掉每天的闹钟
    }

    @Test
    public void inquiryAlarmShowsItsTextsAndDismisses() {
        // The popup is opened directly with the inquiry id, without going through the receiver.
        Intent popup = new Intent(app, AlarmActivity.class).putExtra("id", AlarmExtras.INQUIRY_ALARM_ID);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, popup).setup().get();
        assertEquals(app.getString(R.string.inquiry_alarm_popup_title), text(activity, R.id.popup_title));
        assertEquals(app.getString(R.string.popuo_subtitle_inquiry), text(activity, R.id.text_message));
        assertEquals(app.getString(R.string.inquiry_alarm_dismiss), text(activity, R.id.text_positive));
        activity.findViewById(R.id.text_positive).performClick();
        assertTrue(activity.isFinishing());
        // Dismissing the inquiry popup schedules nothing.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void noPopupWhileCountingFetalMovements() {
        Notification reminder = new Notification();
        AlarmExtras.setAlarm(app, reminder);
        // A count started ten minutes ago is still running, so the receiver opens no popup.
        startSession(10 * 60 * 1000);
        assertNull(fire());
        // A fresh alarm is needed because fire() took the previous one.
        AlarmExtras.setAlarm(app, reminder);
        startSession(60 * 60 * 1000); // 一小时已满，计数已结束
        assertEquals(AlarmActivity.class.getName(), fire().getComponent().getClassName());
    }
}
