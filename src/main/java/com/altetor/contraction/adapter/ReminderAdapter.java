/*
 * Shows the saved reminders as rows with a time and an on/off switch, plus a delete button in edit
 * mode. The list is parsed from the JSON string that UserManager keeps. Each switch or delete
 * click cancels that reminder's alarm, sets it again if switched on, writes the whole list back
 * through the activity's serializer and redraws.
 */
package com.altetor.contraction.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.activity.NotificationActivity;
import com.altetor.contraction.data.model.Notification;
import com.altetor.contraction.util.AlarmExtras;
import com.altetor.contraction.util.NotificationParser;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.util.ViewUtil;

import java.util.List;

/**
 * 提醒列表：时间和开关；编辑状态下可以删除。改动保存后取消或设置对应的闹钟
 */
public class ReminderAdapter extends BaseAdapter implements View.OnClickListener {

    private final NotificationActivity activity;
    private final UserManager persist;
    private List<Notification> reminders;
    private boolean editMode;

    public ReminderAdapter(NotificationActivity activity) {
        this.activity = activity;
        persist = UserManager.getInstance(activity);
        reminders = NotificationParser.parse(persist.getNotifications());
    }

    /**
     * Drops the in-memory list and parses the stored string again.
     */
    public void refresh() {
        reminders = NotificationParser.parse(persist.getNotifications());
        notifyDataSetChanged();
    }

    /**
     * Does not redraw on its own; call notifyDataSetChanged so the delete buttons appear or hide.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // This is the reminder's own id, which AlarmExtras also uses as the alarm's request code.
        return reminders.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_reminder, parent, false);
        }
        Notification reminder = reminders.get(position);
        TextView timeView = ViewUtil.findViewCached(convertView, R.id.reminder_time);
        CheckBox switchView = ViewUtil.findViewCached(convertView, R.id.reminder_switch);
        TextView deleteView = ViewUtil.findViewCached(convertView, R.id.reminder_delete);

        // The time is minutes since midnight: 450 gives 450 / 60 = 7 and 450 % 60 = 30, shown as
        // "07:30".
        timeView.setText(String.format("%02d:%02d", reminder.getTime() / 60, reminder.getTime() % 60));
        switchView.setChecked(reminder.isOpen());
        // The position goes on the tag because views are recycled; each bind rewrites it, and
        // onClick uses it to find the reminder.
        switchView.setTag(position);
        switchView.setOnClickListener(this);
        deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        deleteView.setTag(position);
        deleteView.setOnClickListener(this);
        return convertView;
    }

    // 开关或删除一条提醒
    @Override
    public void onClick(View v) {
        Notification reminder = reminders.get((Integer) v.getTag());
        // Cancelling first in both branches means a deleted or switched-off reminder keeps no
        // alarm, and a switched-on one is set fresh.
        AlarmExtras.cancelAlarm(activity, reminder.getId());
        if (v.getId() == R.id.reminder_delete) {
            reminders.remove(reminder);
        } else {
            // A CheckBox has already toggled when its click listener runs, so isChecked is the new
            // state.
            reminder.setIsOpen(((CheckBox) v).isChecked());
            if (reminder.isOpen()) {
                AlarmExtras.setAlarm(activity, reminder);
            }
        }
        // The full list is saved after every change, so the stored string matches what the list
        // shows.
        persist.setNotifications(activity.serializeReminders(reminders));
        notifyDataSetChanged();
    }
}
