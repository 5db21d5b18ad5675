package com.altetor.contraction.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息与设置，保存在 SharedPreferences
 */
public class UserManager {

    private static final String PREFS_NAME = "user_info";

    private final SharedPreferences preferences;

    private UserManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserManager getInstance(Context context) {
        return new UserManager(context);
    }

    /** 提醒列表，NotificationActivity 写入的 JSON 数组 */
    public String getNotifications() {
        return preferences.getString("notifications", "");
    }

    public void setNotifications(String notifications) {
        preferences.edit().putString("notifications", notifications).apply();
    }

    /** 正在进行的胎动计数的开始时间（MainActivity 在 onPause 时保存），0 表示没有 */
    public long getSessionStartTime() {
        return preferences.getLong("session_start_time", 0);
    }
}
