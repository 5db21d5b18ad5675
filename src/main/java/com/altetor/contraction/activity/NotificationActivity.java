/*
 * Shows and edits a list of daily reminder times that UserManager stores as a JSON string. Every
 * change reads the stored list through NotificationParser, edits it, resets the alarms, and writes
 * the list back before the ReminderAdapter refreshes. The footer's add button shows when the list
 * is empty or edit mode is on. Edit mode is tracked by the edit button's label text. New times
 * come from a WheelDialog built with a TimeSetCallback.
 */
package com.altetor.contraction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.altetor.contraction.R;
import com.altetor.contraction.adapter.ReminderAdapter;
import com.altetor.contraction.data.model.Notification;
import com.altetor.contraction.util.AlarmExtras;
import com.altetor.contraction.util.NotificationParser;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.wheelview.WheelDialog;
import com.usage.analytics.UsageTracker;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends Activity implements View.OnClickListener {
    private Context context;
    private TextView backButton;
    private TextView titleText;
    private TextView editButton;
    private ListView reminderList;
    private LinearLayout addReminderButton;
    private View footerView;
    private ReminderAdapter adapter;
    private UserManager persist;

    /**
     * Writes each reminder as an object with id, time and isOpen, so an empty list gives "[]". If
     * a put throws, the loop stops and the array built so far is returned.
     */
    public String serializeReminders(final List<Notification> reminders) {
        JSONArray json = new JSONArray();
        try {
            for (int i = 0; i < reminders.size(); i++) {
                JSONObject reminder = new JSONObject();
                reminder.put("id", reminders.get(i).getId());
                reminder.put("time", reminders.get(i).getTime());
                reminder.put("isOpen", reminders.get(i).isOpen());
                json.put(reminder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        backButton = (TextView) findViewById(R.id.top_back);
        titleText = (TextView) findViewById(R.id.top_title);
        editButton = (TextView) findViewById(R.id.edit_reminder);
        reminderList = (ListView) findViewById(R.id.list_reminder);
        footerView = LayoutInflater.from(this).inflate(R.layout.reminder_footer, null);
        addReminderButton = (LinearLayout) footerView.findViewById(R.id.add_reminder_btn);
        Typeface mTypeface_wawa = Typeface.createFromAsset(getAssets(), "fonts/wawa.TTF");
        titleText.setTypeface(mTypeface_wawa);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        addReminderButton.setOnClickListener(this);
        // The adapter is created only once and reused if initViews runs again.
        if (adapter == null) {
            adapter = new ReminderAdapter(this);
        }
        reminderList.setAdapter(adapter);
        reminderList.addFooterView(footerView);
        // When nothing is stored, the add button is shown at once so the user can create a first
        // reminder without entering edit mode.
        if (NotificationParser.parse(persist.getNotifications()).size() == 0) {
            addReminderButton.setVisibility(View.VISIBLE);
        } else {
            addReminderButton.setVisibility(View.GONE);
        }
    }

    // time 形如 "HH:mm"
    void addReminder(String time) {
        // Every open alarm is cancelled first, under its current id, because ids are reassigned
        // below. An alarm left under an old id would no longer match its reminder. The time must
        // hold a colon between two integers, or the split index or parseInt throws.
        List<Notification> reminders = NotificationParser.parse(persist.getNotifications());
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).isOpen()) {
                AlarmExtras.cancelAlarm(this, reminders.get(i).getId());
            }
        }
        String[] times = time.split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        Notification reminder = new Notification();
        reminder.setId(0);
        // Stored as minutes since midnight: "07:30" gives 7 * 60 + 30 = 450. An id of 0 is only
        // temporary, and the same time is not rejected if it already exists.
        reminder.setTime(hour * 60 + minute);
        reminder.setIsOpen(true);
        reminders.add(reminder);
        // After sorting by Notification's own ordering, each reminder's id becomes its position
        // from 0 to n-1. Every open reminder then gets a new alarm under that id.
        Collections.sort(reminders);
        for (int i = 0; i < reminders.size(); i++) {
            reminders.get(i).setId(i);
            if (reminders.get(i).isOpen()) {
                AlarmExtras.setAlarm(context, reminders.get(i));
            }
        }
        persist.setNotifications(serializeReminders(reminders));
        adapter.refresh();
        // The add button is hidden only outside edit mode, that is, while the button still shows
        // the edit_reminder label.
        if (editButton.getText().toString().equals(getResources().getString(R.string.edit_reminder))) {
            addReminderButton.setVisibility(View.GONE);
        }
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker starts at the current time and can be dismissed.
        WheelDialog dialog = new WheelDialog(this, calendar, new TimeSetCallback(this));
        dialog.setCancelable(true);
        dialog.setTitle(getResources().getString(R.string.reminder_title));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                overridePendingTransition(0, R.anim.push_out_left);
                break;
            case R.id.edit_reminder:
                // Entering edit mode logs an analytics event, switches the adapter, and shows the
                // add button. Leaving hides the button again unless the stored list is now empty.
                if (editButton.getText().toString().equals(getResources().getString(R.string.edit_reminder))) {
                    StatService.onEvent(context, "edit_reminder", "用户修改提醒的次数");
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                    editButton.setText(getResources().getString(R.string.finish_reminder));
                    addReminderButton.setVisibility(View.VISIBLE);
                } else {
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    editButton.setText(getResources().getString(R.string.edit_reminder));
                    addReminderButton.setVisibility(View.GONE);
                    if (NotificationParser.parse(persist.getNotifications()).size() == 0) {
                        addReminderButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.add_reminder_btn:
                showTimePicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        persist = UserManager.getInstance(this);
        context = this;
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        UsageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        UsageTracker.onResume(this);
    }
}
