/*
 * Tests the reminder screen: reminders added through the time-picker dialog are kept in time
 * order, stored as JSON in the user store and each open one gets a daily alarm. pick drives the
 * add dialog, row builds a list row from the adapter, saved parses the stored JSON, and alarms
 * turns the scheduled alarms into sorted "id@minute-of-day" strings so the lists can be compared
 * as text.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.data.model.Notification;
import com.altetor.contraction.util.NotificationParser;
import com.altetor.contraction.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private NotificationActivity activity;

    private void pick(int hour, int minute) {
        activity.findViewById(R.id.add_reminder_btn).performClick();
        // The dialog just opened by the add row is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.wheel_hour)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.wheel_minute)).setValue(minute);
        dialog.findViewById(R.id.wheel_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    private View row(int position) {
        ListView list = activity.findViewById(R.id.list_reminder);
        // Passing a null convertView builds a fresh row from the adapter's current data rather
        // than reading an attached view.
        return list.getAdapter().getView(position, null, list);
    }

    private String rowTime(int position) {
        return ((TextView) row(position).findViewById(R.id.reminder_time)).getText().toString();
    }

    private List<Notification> saved() {
        return NotificationParser.parse(UserManager.getInstance(activity).getNotifications());
    }

    // 各个闹钟：提醒的 id -> 触发时间（时*60+分）
    private List<String> alarms() {
        ShadowAlarmManager shadow = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
        List<String> result = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadow.getScheduledAlarms()) {
            // Every reminder alarm must repeat once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alarm.triggerAtTime);
            // The reminder id comes from the PendingIntent's saved intent; -1 means no id extra
            // was set.
            int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1);
            // For example 08:05 gives 8*60+5 = 485 and 21:30 gives 1290.
            result.add(id + "@" + (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)));
        }
        // Sorting makes the result independent of scheduling order.
        Collections.sort(result);
        return result;
    }

    @Test
    public void remindersAreAddedInTimeOrderAndEditedWithTheirAlarms() {
        activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        View addRow = activity.findViewById(R.id.add_reminder_btn);
        assertEquals(View.VISIBLE, addRow.getVisibility());

        // Added out of order; the list sorts by time and numbers by position, so 08:05 gets id 0
        // (0@485) and 21:30 gets id 1.
        pick(21, 30);
        pick(8, 5);
        // With two reminders and edit mode off, the add row is hidden.
        assertEquals(View.GONE, addRow.getVisibility());
        assertEquals("08:05", rowTime(0));
        assertEquals("21:30", rowTime(1));
        // Delete buttons stay hidden until edit mode is on.
        assertEquals(View.GONE, row(0).findViewById(R.id.reminder_delete).getVisibility());
        assertEquals(2, saved().size());
        assertEquals("[0@485, 1@1290]", alarms().toString());

        activity.findViewById(R.id.edit_reminder).performClick();
        assertEquals(View.VISIBLE, addRow.getVisibility());
        row(0).findViewById(R.id.reminder_switch).performClick(); // 关掉 08:05
        assertFalse(saved().get(0).isOpen());
        // Turning a reminder off cancels only its own alarm.
        assertEquals("[1@1290]", alarms().toString());
        row(1).findViewById(R.id.reminder_delete).performClick(); // 删掉 21:30
        assertEquals(1, saved().size());
        // No alarms are left: the remaining 08:05 reminder is switched off.
        assertEquals("[]", alarms().toString());
        // After the deletion, index 0 is the remaining 08:05 row.
        row(0).findViewById(R.id.reminder_delete).performClick();
        // Leaving edit mode with an empty list shows the add row again.
        activity.findViewById(R.id.edit_reminder).performClick();
        assertEquals(0, saved().size());
        assertEquals(View.VISIBLE, addRow.getVisibility());
    }

    @Test
    public void storedRemindersAreParsedRenumberedByTimeAndOffOnesStaySilent() {
        activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Stored after setup; adding through pick still merges these two entries with the new one.
        UserManager.getInstance(activity).setNotifications(
                "[{\"id\":0,\"time\":600,\"isOpen\":false},{\"id\":1,\"time\":1200,\"isOpen\":true}]");
        pick(7, 0);
        List<Notification> reminders = saved();
        assertEquals(3, reminders.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, reminders.get(i).getId());
        }
        assertEquals(420, reminders.get(0).getTime());
        assertFalse(reminders.get(1).isOpen());
        // The new 07:00 (420) sorts first, so ids become 0..2 by time; 600 becomes id 1 and, being
        // off, gets no alarm, and 1200 becomes id 2.
        assertEquals("[0@420, 2@1200]", alarms().toString());
    }
}
