/*
 * Schedules and cancels AlarmManager broadcasts to AlarmReceiver, each PendingIntent carrying the
 * reminder id as the extra "id". The request code keeps alarms apart: daily reminders and the
 * session-end alarm use their id, and snoozes use SNOOZE_REQUEST plus the id. Cancelling builds
 * the same intent again so that AlarmManager matches it.
 */
package com.altetor.contraction.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.altetor.contraction.data.model.Notification;
import com.altetor.contraction.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * 闹钟：每天按提醒的时间发给 AlarmReceiver，extra "id" 为提醒的 id
 */
public class AlarmExtras {

    // 问诊提醒（一小时胎动计数结束，可去问诊）的 id，不与提醒的 id（从0开始的序号）重复
    public static final int INQUIRY_ALARM_ID = 1000;
    private static final int SNOOZE_REQUEST = 10000; // 稍后提醒的请求码 = 它加上 id，不顶掉每天的闹钟
    private static final int SNOOZE_MINUTES = 10;

    private static PendingIntent alarmIntent(Context context, int id, int requestCode) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        // FLAG_UPDATE_CURRENT updates the extras of an existing PendingIntent with the same
        // request code instead of making a second one.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** 每天在提醒的时间（一天中的第几分钟）响 */
    public static void setAlarm(Context context, Notification reminder) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, reminder.getTime() / 60);
        calendar.set(Calendar.MINUTE, reminder.getTime() % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves to tomorrow: time 450 (07:30) set at 08:00 first fires at
        // 07:30 the next day, then every INTERVAL_DAY.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1); // 今天已过，从明天开始
        }
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(context, reminder.getId(), reminder.getId()));
    }

    public static void cancelAlarm(Context context, int id) {
        // Matches only request code id, so a snooze scheduled under SNOOZE_REQUEST + id is a
        // separate PendingIntent.
        alarmManager(context).cancel(alarmIntent(context, id, id));
    }

    /** 一小时胎动计数结束时响（问诊提醒） */
    public static void setSessionEndAlarm(Context context, long millis) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis,
                alarmIntent(context, INQUIRY_ALARM_ID, INQUIRY_ALARM_ID));
    }

    public static void cancelSessionEndAlarm(Context context) {
        cancelAlarm(context, INQUIRY_ALARM_ID);
    }

    /** 稍后提醒：SNOOZE_MINUTES 分钟后再响一次 */
    public static void snoozeAlarm(Context context, int id) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + SNOOZE_MINUTES * 60 * 1000,
                alarmIntent(context, id, SNOOZE_REQUEST + id));
    }
}
