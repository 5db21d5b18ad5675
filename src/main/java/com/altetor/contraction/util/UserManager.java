/*
 * Keeps the user's account, an in-progress counting session, remote parameters and one-time UI
 * flags in a single private SharedPreferences file. Each value has a getter that supplies a
 * default when its key is absent, and a setter that writes with apply(). getInstance builds a new
 * wrapper on every call, but all wrappers read the same application-context file, so a value set
 * through one is seen by all.
 */
package com.altetor.contraction.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息与设置，保存在 SharedPreferences
 */
public class UserManager {

    /**
     * Every key below lives in this one file. Renaming it would make every stored value read back
     * as its default.
     */
    private static final String PREFS_NAME = "user_info";

    private final SharedPreferences preferences;

    private UserManager(Context context) {
        // Going through the application context means the caller's context, such as an Activity,
        // is not the one kept by this object.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserManager getInstance(Context context) {
        // Nothing is cached here: each call returns a fresh wrapper, which works because all state
        // is in the preferences, not in fields.
        return new UserManager(context);
    }

    /** 提醒列表，NotificationActivity 写入的 JSON 数组 */
    public String getNotifications() {
        // Returns an empty string, not an empty JSON array, when nothing is stored, so readers
        // must handle that before parsing.
        return preferences.getString("notifications", "");
    }

    public void setNotifications(String notifications) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value. The same holds for every setter
        // here.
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
        // True for any stored value other than the 0 default.
        return getExpectedDateOfChildbirth() != 0;
    }

    // 付费会员：只记服务器对当前用户的应答（InquirySync），换了用户就不算
    public boolean isPremium() {
        // The key stores the id of the user the flag was granted to, not a boolean. With user 42
        // marked premium it holds 42, so after switching to user 7 the check fails. A logged-out
        // user (-1) is never premium, even though -1 is also the cleared value.
        return getUserId() != -1 && preferences.getInt("premium_user", -1) == getUserId();
    }

    public void setPremium(boolean premium) {
        // Reads the current user id at write time, so setUserId must already hold the right user
        // or the flag is tied to the wrong id.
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

    // 首页：0 为数胎动（MainActivity），默认为宫缩计时（启动页打开的）
    public int getHomeMode() {
        // The default is 1, so a fresh install opens contraction timing; only 0 selects movement
        // counting.
        return preferences.getInt("home_mode", 1);
    }

    public void setHomeMode(int mode) {
        preferences.edit().putInt("home_mode", mode).apply();
    }

    // 正在进行的胎动计数（离开界面时保存，回来时恢复）
    public void setSessionStartTime(long startTime) {
        // Together with the count, valid-count and sequence setters below, this saves one counting
        // session. A start time of 0 reads back as no session.
        preferences.edit().putLong("session_start_time", startTime).apply();
    }

    public int getSessionTotalCount() {
        return preferences.getInt("session_total_count", 0);
    }

    public void setSessionTotalCount(int count) {
        preferences.edit().putInt("session_total_count", count).apply();
    }

    public int getSessionValidCount() {
        return preferences.getInt("session_valid_count", 0);
    }

    public void setSessionValidCount(int count) {
        preferences.edit().putInt("session_valid_count", count).apply();
    }

    public String getSessionSequence() {
        // Defaults to the text of an empty JSON array, so it can be parsed directly, unlike the
        // notifications value.
        return preferences.getString("session_sequence", "[]");
    }

    public void setSessionSequence(String sequence) {
        preferences.edit().putString("session_sequence", sequence).apply();
    }

    public void clearSession() {
        // Removes all four session keys in one edit. Afterwards the getters return 0, 0, 0 and
        // "[]", and the start time reads as no session.
        preferences.edit().remove("session_start_time").remove("session_total_count")
                .remove("session_valid_count").remove("session_sequence").apply();
    }

    // 连续奖励弹框没能弹出，回到首页时再弹
    public boolean isRewardPending() {
        return preferences.getBoolean("reward_pending", false);
    }

    public void setRewardPending(boolean pending) {
        preferences.edit().putBoolean("reward_pending", pending).apply();
    }

    // 远程参数：连续3天、7天奖励，有效胎动最小间隔（分钟），静音播放，结果提示
    public boolean isThreeDayRewardOn() {
        return preferences.getBoolean("reward_three", true);
    }

    public void setThreeDayRewardOn(boolean on) {
        preferences.edit().putBoolean("reward_three", on).apply();
    }

    public boolean isSevenDayRewardOn() {
        return preferences.getBoolean("reward_seven", true);
    }

    public void setSevenDayRewardOn(boolean on) {
        preferences.edit().putBoolean("reward_seven", on).apply();
    }

    public int getMinInterval() {
        // Five minutes unless a remote parameter has set another value.
        return preferences.getInt("min_interval", 5);
    }

    public void setMinInterval(int minutes) {
        preferences.edit().putInt("min_interval", minutes).apply();
    }

    public boolean isSilentPlaybackOn() {
        return preferences.getBoolean("silent_play", false);
    }

    public void setSilentPlaybackOn(boolean on) {
        preferences.edit().putBoolean("silent_play", on).apply();
    }

    public boolean isResultHintEnabled() {
        // This is a separate key from result_hint below: this one holds the remote switch, that
        // one the user's own dismissal.
        return preferences.getBoolean("result_hint_enabled", true);
    }

    public void setResultHintEnabled(boolean enabled) {
        preferences.edit().putBoolean("result_hint_enabled", enabled).apply();
    }

    public int getConfigVersion() {
        return preferences.getInt("config_version", 0);
    }

    public void setConfigVersion(int version) {
        preferences.edit().putInt("config_version", version).apply();
    }

    // 结果提示（用户关掉后不再显示）
    public boolean isResultHintOn() {
        return preferences.getBoolean("result_hint", true);
    }

    public void setResultHintOn(boolean on) {
        preferences.edit().putBoolean("result_hint", on).apply();
    }

    // 保存的提醒还没有设置闹钟
    public boolean hasPendingNotifications() {
        // Defaults to true, so on a fresh install saved reminders count as not yet scheduled until
        // this is set to false.
        return preferences.getBoolean("pending_notifications", true);
    }

    public void setPendingNotifications(boolean pending) {
        preferences.edit().putBoolean("pending_notifications", pending).apply();
    }

    public int getLimitDays() {
        // Returns 0 when never set.
        return preferences.getInt("limit_days", 0);
    }

    public void setLimitDays(int days) {
        preferences.edit().putInt("limit_days", days).apply();
    }

    // 首页的登录提示
    public boolean isLoginOverlayOn() {
        return preferences.getBoolean("login_overlay", true);
    }

    public void setLoginOverlayOn(boolean on) {
        preferences.edit().putBoolean("login_overlay", on).apply();
    }

    // 首页的微信按钮（点过后不再显示）
    public boolean isWechatButtonOn() {
        return preferences.getBoolean("wechat_button", true);
    }

    public void setWechatButtonOn(boolean on) {
        preferences.edit().putBoolean("wechat_button", on).apply();
    }

    // 上次运行的版本号
    public int getVersionCode() {
        // Returns 0 when no version has been recorded, as on the first run.
        return preferences.getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        preferences.edit().putInt("version_code", versionCode).apply();
    }
}
