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

    public boolean hasExpectedDate() {
        return getExpectedDateOfChildbirth() != 0;
    }

    // 付费会员：只记服务器对当前用户的应答（InquirySync），换了用户就不算
    public boolean isPremium() {
        return getUserId() != -1 && preferences.getInt("premium_user", -1) == getUserId();
    }

    public void setPremium(boolean premium) {
        preferences.edit().putInt("premium_user", premium ? getUserId() : -1).apply();
    }

    // 免费问诊已领取
    public void setFreeInquiryUsed(boolean used) {
        preferences.edit().putBoolean("free_inquiry_used", used).apply();
    }

    // 预产期是否已同步到服务器
    public void setDueDateSynced(boolean synced) {
        preferences.edit().putBoolean("due_date_synced", synced).apply();
    }
}
