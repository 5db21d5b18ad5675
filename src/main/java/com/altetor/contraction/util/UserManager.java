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

    // 用户id，未登录为 -1
    public int getUserId() {
        return preferences.getInt("user_id", -1);
    }

    public void setUserId(int userId) {
        preferences.edit().putInt("user_id", userId).apply();
    }

    public String getUserPhone() {
        return preferences.getString("user_phone", "");
    }

    public void setUserPhone(String phone) {
        preferences.edit().putString("user_phone", phone).apply();
    }

    // 预产期（毫秒），未设置为 0
    public long getExpectedDateOfChildbirth() {
        return preferences.getLong("expected_date", 0L);
    }

    public void setExpectedDateOfChildbirth(long date) {
        preferences.edit().putLong("expected_date", date).apply();
    }

    // 预产期是否已同步到服务器
    public void setDueDateSynced(boolean synced) {
        preferences.edit().putBoolean("due_date_synced", synced).apply();
    }
}
