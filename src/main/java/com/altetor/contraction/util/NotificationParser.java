/*
 * Turns the stored reminder JSON into Notification objects, each built from its "id", "time" and
 * "isOpen" keys.
 */
package com.altetor.contraction.util;

import android.text.TextUtils;

import com.altetor.contraction.data.model.Notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析保存的提醒（NotificationActivity 写入的 JSON 数组）
 */
public class NotificationParser {

    public static List<Notification> parse(String json) {
        List<Notification> reminders = new ArrayList<Notification>();
        // Null or empty input gives an empty list rather than an exception.
        if (TextUtils.isEmpty(json)) {
            return reminders;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getInt and getBoolean throw if a key is missing or of the wrong type, which ends
                // the loop, so a bad third entry returns only the first two.
                JSONObject item = array.getJSONObject(i);
                Notification reminder = new Notification();
                reminder.setId(item.getInt("id"));
                reminder.setTime(item.getInt("time"));
                reminder.setIsOpen(item.getBoolean("isOpen"));
                reminders.add(reminder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reminders;
    }
}
