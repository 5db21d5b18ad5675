/*
 * Runs the one-hour fetal movement counting screen: a tap on the movement button starts a session,
 * later taps are recorded as movements, and the session ends when the 3600-second countdown runs
 * out or the user confirms ending it. Timing comes from the wall clock and the saved start time,
 * not from the ticking timer alone. So onPause writes the running counts to preferences, onResume
 * recomputes the remaining time, and onCreate restores or closes out a session left by an earlier
 * instance. A finished session is stored as a summary record plus a JSON sequence of taps and may
 * be synced. Medal and consecutive-use reward dialogs follow, deferred while the screen's state is
 * saved.
 */
package com.altetor.contraction.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.update.BmobUpdateAgent;

import com.baidu.mobstat.StatService;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.altetor.contraction.R;
import com.altetor.contraction.data.FetalMovementDaoExtend;
import com.altetor.contraction.data.FetalMovementDetailDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.data.model.FetalMovementDetail;
import com.altetor.contraction.data.model.Notification;
import com.altetor.contraction.materialmenu.MaterialMenuView;
import com.altetor.contraction.materialmenu.MenuState;
import com.altetor.contraction.util.AlarmExtras;
import com.altetor.contraction.util.AppUtil;
import com.altetor.contraction.util.AvatarLoader;
import com.altetor.contraction.util.BrowserLauncher;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.LogUtil;
import com.altetor.contraction.util.MedalUtil;
import com.altetor.contraction.util.NotificationParser;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.view.LimitDialog;
import com.altetor.contraction.view.ProgressView;
import com.altetor.contraction.widget.AlertDialogBuilder;
import com.altetor.contraction.widget.ContinuousRewardDialog;
import com.altetor.contraction.widget.ShowMedalDialog;
import com.usage.analytics.UsageTracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all session state in fields shared by the lifecycle callbacks, the click handler and the
 * helper listener objects it passes itself to. uiState selects idle, running or finished, and
 * several methods branch on it or set it.
 */
@SuppressLint("SimpleDateFormat")
public class MainActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Parsed into remainMinutes when a session starts, so it must stay a plain integer string;
     * with defaultTimeText it gives the 60:00 starting display.
     */
    private static String defaultMinutesText = "60";// 默认的分钟数
    private static String defaultTimeText = "60:00";// 设置默认的时间文本
    /**
     * The three state constants are compared with uiState; only STATE_RUNNING is tested, by
     * onPause and updateCountdown, while the other two are only assigned.
     */
    private static int STATE_IDLE = 0;// 设置状态idle
    static int STATE_RUNNING = 1;// 计数中状态
    private static int STATE_FINISHED = 2;// 结束状态
    /**
     * Threshold for showEndDialog: ending at or before 30 minutes elapsed (1800 s) brings up the
     * warning dialog instead of the plain confirmation.
     */
    public static int warnMinutes = 30;// 警告分钟
    /**
     * Session length in seconds. Every elapsed figure is countdownSeconds minus the remaining
     * minutes and seconds, e.g. 45:10 left gives 3600 - 2700 - 10 = 890 s.
     */
    static int countdownSeconds = 3600;// 倒数设置3600秒
    public AudioManager audioManager;// 声音管理
    private VolumeReceiver volumeReceiver;// 音量
    /**
     * Created by startSilentPlayback; stopSilentPlayback releases it and clears the reference only
     * when it is playing.
     */
    private MediaPlayer silentPlayer;// 静音播放器
    long audioPosition;// 音频位置

    UserManager preferences;
    Context appContext;
    FragmentActivity activity;
    /**
     * One of STATE_IDLE, STATE_RUNNING or STATE_FINISHED; onPause persists session counts and
     * updateCountdown recomputes time only while it is STATE_RUNNING.
     */
    int uiState;// 当前界面状态
    SyncTask syncTask;// 同步任务

    private TextView stateText;// 状态文本
    private LinearLayout timerLayout; // 定时器布局
    private TextView timeText; // 时间文本
    private TextView timeInfoText; // 时间信息文本
    ProgressView progressView;// 进度条布局
    TextView timerText;// 时间文本
    private TextView endButton;// 结束按钮
    private LinearLayout recordLayout; // 记录布局
    /**
     * Seven slots ordered Monday first, filled by bindViews and refreshed by updateWeekDays; slot
     * i lines up with weekDayNames[i].
     */
    private TextView[] dayLabels = new TextView[7];// 一周显示
    private ImageView[] dayIcons = new ImageView[7];// 一周显示的图标
    private TextView movementCountText;// 有效胎动计数
    private TextView totalCountText;// 总胎动计数
    /**
     * Its text doubles as a state marker for onMovementClick, which starts a session when it shows
     * the idle or a result string and records a movement otherwise.
     */
    TextView buttonText; // 底部text
    private LinearLayout idleLayout; // 空闲布局
    private ImageView movementButton; // 动一动按钮
    private ImageView movementIcon; // 动一动图标
    private ImageView alertImage; // 提醒图片动画
    private ImageView helpMenuButton; // 帮助按钮
    private ImageView notificationButton; // 通知界面跳转
    private ImageView settingsButton; // 设置菜单按钮
    LinearLayout helpMenuLayout; // 帮助Item
    LinearLayout settingsMenuLayout; // 设置Item跳转
    MaterialMenuView menuButton; // 跳转Menu
    ImageView closeMenuButton; // 关闭Menu
    TextView actionText;// 结果提示文本
    private ImageView contractionButton;// 计算宫缩

    private FrameLayout loginOverlay;// 登陆的layout
    private ImageView laterButton;// 稍后按钮
    private ImageView loginButton;// 登录按钮
    private FrameLayout resultOverlay;// 返回的结果
    private TextView resultText;// 结果文本
    private ImageView resultCloseButton;// close按钮
    private ImageView resultSettingsButton;// setting页面
    private ImageView wechatButton; // 微信button
    LinearLayout bottomLayout;// bottom

    private String[] weekDayNames;// 设置星期

    /**
     * Start moment formatted as yyyy-MM-dd HH:mm:ss, set on start or restore and stored with the
     * session record.
     */
    private String startDay;

    /**
     * Elapsed second of the last valid tap, or -1 before the first. Invalid taps do not move it,
     * so the minimum gap is measured from the last accepted tap.
     */
    private long lastMovementTime = -1; // 最后一次有效胎动

    /**
     * Read from preferences in showStartingState at each session start, so a changed setting
     * applies from the next session.
     */
    private int minIntervalMinutes; // 最小间隔时间
    int validCount = 0; // 有效 胎动
    int totalCount = 0; // 总共胎动
    int sessionCount = 0; // 会话数
    long startTime = 0; // 开始时间
    /**
     * Array of {seq, seconds, isValid} objects, one per tap; persisted as a string in onPause and
     * stored with the session detail in finishSession.
     */
    JSONArray movementSequence; // 定义胎动序列
    /**
     * Milliseconds elapsed in the running session, used as the position of valid-tap marks on
     * progressView; recomputed in whole seconds from the wall clock in updateCountdown and
     * restoreSession.
     */
    long elapsedMillis = 0;

    /**
     * Remaining time split into whole minutes and seconds; bindViews replaces these starting
     * values with 60 and 0 before any session runs.
     */
    long remainMinutes = 59; // 剩余分钟
    long remainSeconds = 60; // 剩余秒数
    private ImageView inquiryButton; // 问诊按钮
    ImageView inquiryHint; // 问诊提示图标
    TipView reminderView; // 提示控件

    ShareHelper shareHelper; // 分享

    /**
     * Drives the menu open and close motion: end value 1 opens, 0 closes, and MenuSpringListener
     * receives the updates.
     */
    private SpringSystem springSystem = SpringSystem.create();// 菜单弹簧动画
    Spring spring = springSystem.createSpring();// 菜单弹簧
    /**
     * 0 for normal, 1 when the deciding full-hour record had at most 5 valid movements, 2 when it
     * had 8 or more. Set by computeRewardState at session start; it selects which image
     * recordMovement animates.
     */
    private int rewardState = 0;// 设置奖励状态
    private AnimationDrawable animationDrawable;// 设置动画

    /**
     * Built in bindViews with a 3600000 ms span and 1000 ms tick. startSession resets it, while
     * updateCountdown and restoreSession only correct its remaining time from the wall clock.
     */
    CountdownTimer countDownTimer = null;// 开始倒数计时
    /**
     * Set in onSaveInstanceState and cleared in onResume. Showing a dialog fragment while it is
     * true would commit a fragment transaction after state save, which the fragment manager
     * rejects, so showMedalDialog defers instead.
     */
    private boolean stateSaved;// 界面状态已保存（不在前台），不能弹框
    /**
     * Set when a medal check was skipped because state was saved; onResume then reruns
     * showMedalDialog before considering the continuous reward.
     */
    private boolean medalPending;// 不在前台时得到的勋章，回到计数页再弹

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_altetor);
        preferences = UserManager.getInstance(this);
        appContext = this;
        activity = this;
        preferences.setHomeMode(0);
        // Views must be bound before showIdleState and the rest of onCreate, which all write to
        // them; bindViews also creates countDownTimer.
        bindViews();// 设置view的初始化
        showIdleState();
        openInquiryDetail(getIntent()); // 打开问诊详情
        reminderView = new TipView(this, appContext); // 提示tip
        syncTask = new SyncTask(this, appContext);
        shareHelper = new ShareHelper(this, activity);
        // 界面重建：弹框接回回调
        medalDialog = (ShowMedalDialog) getSupportFragmentManager().findFragmentByTag("fetalmovement");
        // After recreation the fragment manager restores the dialogs but not their callbacks, so
        // the callback is rebuilt. The medal type is the 1-based position of the dialog's medal
        // name in medal_str, e.g. the third name gives type 3.
        if (medalDialog != null) {
            medalDialog.setCallback(new MedalDialogCallback(this, Arrays.asList(getResources()
                    .getStringArray(R.array.medal_str)).indexOf(medalDialog.getMedal()) + 1));
        }
        ContinuousRewardDialog rewardDialog = (ContinuousRewardDialog) getSupportFragmentManager()
                .findFragmentByTag("ContinuousUseMedalDialog");
        // The reward dialog likewise gets a fresh share listener for the kind it was showing.
        if (rewardDialog != null) {
            rewardDialog.setOnShareListener(new ContinuousRewardListener(this, rewardDialog.getKind()));
        }
        // 初始化Bmob SDK
        // 使用时请将第二个参数Application ID替换成你在Bmob服务器端创建的Application ID
        Bmob.initialize(this, "YOUR_BMOB_APPLICATION_ID");
        // 非WiFi下也检查更新
        BmobUpdateAgent.setUpdateOnlyWifi(false);
        BmobUpdateAgent.update(this);// app更新
        // 音量
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Only created here; it is registered when silent playback starts and unregistered when
        // playing audio is stopped.
        volumeReceiver = new VolumeReceiver(this);
        updateLoginOverlay(); // 更新登录窗口
        // Runs after views and timer exist, because restoring or closing out a saved session
        // writes to both.
        checkUnfinishedSession();// 检查是否有退出的情况
        updateWechatButton();// 更新微信按钮
        fetchRemoteConfig();// 获取远程参数
        checkVersionUpgrade();// 检查版本号
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onDestroy");
        countDownTimer.cancel();// 界面重建时由新界面接着计时
        // Releases the silent player and its volume receiver if playback is still running.
        stopSilentPlayback();
        super.onDestroy();
    }

    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back never reaches the default handler here: it only opens the exit dialog, whose
        // listeners decide whether to leave; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                ret = false;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        LogUtil.d("onPause");
        // 界面不可见时保存当前会话的所有统计数据
        if (uiState == STATE_RUNNING) {
            // The stored start time is what checkUnfinishedSession uses to rebuild the session if
            // this instance is destroyed and recreated.
            preferences.setSessionStartTime(startTime);
            preferences.setSessionTotalCount(totalCount);
            preferences.setSessionValidCount(validCount);
            preferences.setSessionSequence(movementSequence.toString());
        }
        super.onPause();
        StatService.onPause(this);
        UsageTracker.onPause(this);
        // Pairs with registerUpdateReceiver in onResume, so the login broadcast is received only
        // while the screen is in front.
        unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume, dialog fragments must not be shown; showMedalDialog checks
        // this flag.
        stateSaved = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        registerUpdateReceiver(); // 注册广播
        StatService.onResume(this); // 恢复操作
        UsageTracker.onResume(this);
        // Recomputes the countdown from the saved start time because ticks may have been missed
        // while the screen was away; this can also finish the session if the hour is up.
        updateCountdown(); // 刷新倒数计时
        updateWeekDays(); // 更新一周
        hideInquiryHint(); // 隐藏问诊提示
        // A deferred medal comes first; showMedalDialog itself falls through to the reward check
        // when there is no new medal.
        if (medalPending) { // 勋章关闭后再看连续奖励
            showMedalDialog();
        } else if (preferences.isRewardPending()) { // 返回连续的奖励
            checkContinuousReward();
        }
        Log.i("MainActivity", "onResume");
    }

    /**
     * 检查连续使用奖励
     */
    final void checkContinuousReward() {
        // With both reward types switched off, any pending reward is simply dropped.
        if (!preferences.isThreeDayRewardOn() && !preferences.isSevenDayRewardOn()) {
            preferences.setRewardPending(false);
        } else {
            // The number of consecutive-day sessions decides the reward: a count equal to
            // THREE_DAYS or SEVEN_DAYS shows the matching dialog; any other count shows nothing
            // and leaves the pending flag as it was.
            List<FetalMovement> sessions = MedalUtil.getConsecutiveDaySessions(appContext,
                    preferences.getUserId());
            // The three-day branch is tested before the seven-day one.
            if (preferences.isThreeDayRewardOn()
                    && sessions != null && sessions.size() == ContinuousRewardDialog.THREE_DAYS) {
                if (AppUtil.canShowDialog(appContext)) {
                    // 弹出弹框
                    ContinuousRewardDialog.newInstance(
                            ContinuousRewardDialog.THREE_DAYS, sessions,
                            new ContinuousRewardListener(this, ContinuousRewardDialog.THREE_DAYS))
                            .show(getSupportFragmentManager(),
                                    "ContinuousUseMedalDialog");
                    // 统计3次
                    StatService.onEvent(appContext, "reward_show",
                            "连续奖励出现_连续3次");
                    preferences.setRewardPending(false);
                } else {
                    // When a dialog cannot be shown now, the pending flag makes onResume try
                    // again.
                    preferences.setRewardPending(true);
                }
            } else if (preferences.isSevenDayRewardOn()
                    && sessions != null && sessions.size() == ContinuousRewardDialog.SEVEN_DAYS) {
                if (AppUtil.canShowDialog(appContext)) {
                    // 弹出弹框
                    ContinuousRewardDialog.newInstance(
                            ContinuousRewardDialog.SEVEN_DAYS, sessions,
                            new ContinuousRewardListener(this, ContinuousRewardDialog.SEVEN_DAYS))
                            .show(getSupportFragmentManager(),
                                    "ContinuousUseMedalDialog");
                    // 统计7次
                    StatService.onEvent(appContext, "reward_show",
                            "连续奖励出现_连续7次");
                    preferences.setRewardPending(false);
                } else {
                    preferences.setRewardPending(true);
                }
            }
        }
    }

    /**
     * 播放空白歌曲
     */
    private void startSilentPlayback() {
        // Only when the setting is on: a looping silent asset plays during the session, and the
        // volume receiver is registered alongside it.
        if (preferences.isSilentPlaybackOn()) {
            audioPosition = 0;
            AssetManager assetManager = getAssets(); // 空白曲子
            AssetFileDescriptor assetFileDescriptor;
            try {
                assetFileDescriptor = assetManager.openFd("empty.mp3");
                silentPlayer = new MediaPlayer();
                silentPlayer.setDataSource(assetFileDescriptor
                        .getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
                // The descriptor is closed once its file descriptor, offset and length have been
                // handed to the player.
                assetFileDescriptor.close();
                silentPlayer.prepare();
                silentPlayer.setLooping(true); // 不断去循环
                silentPlayer.start(); // 播放
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 音量监听
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            registerReceiver(volumeReceiver, filter);
        }
    }

    /**
     * 停止播放
     */
    private void stopSilentPlayback() {
        // Does nothing unless the player exists and is playing, so the receiver is only
        // unregistered together with a playing player.
        if (silentPlayer != null && silentPlayer.isPlaying()) {
            silentPlayer.pause();
            silentPlayer.stop();
            silentPlayer.release();
            silentPlayer = null;
            if (volumeReceiver != null) {
                try {
                    unregisterReceiver(volumeReceiver);
                } catch (Exception e) {
                    // 接收器未注册时忽略
                }
            }
        }
    }

    private Toast toast;

    /**
     * 展示微信
     */
    private void showWeixinDialog() {
        // The confirm and cancel outcomes are handled by the two listener objects, which receive
        // this activity.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(getResources().getString(
                R.string.wechat_entry_message));
        builder.setTitle(getResources().getString(
                R.string.later_string));
        builder.setPositiveButton(getResources().getString(R.string.exit_ok),
                new WechatConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.exit_com),
                new WechatCancelListener(this));
        builder.create().show();
    }

    /**
     * 隐藏
     */
    private void hideInquiryHint() {
        // Called on every resume, so the hint icon and tip are hidden whenever the user comes back
        // to this screen.
        inquiryHint.setVisibility(View.GONE);
        reminderView.dismiss();
    }

    private BroadcastReceiver updateReceiver;

    /**
     * 注册更新广播
     */
    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                Constants.ACTION_LOGIN);
        // A new receiver is created on each resume, replacing the one unregistered in onPause.
        updateReceiver = new AnswerReceiver(this);
        registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * 格式化为两位数的时间
     * 
     * @param hour
     * @param minute
     * @return
     */
    String formatClock(long hour, long minute) {
        String strHour = String.valueOf(hour);
        String strMin = String.valueOf(minute);
        // Pads each part to two digits, e.g. (9, 5) gives "09:05"; values of 10 or more are used
        // as they are. restoreSession also passes minutes and seconds through it.
        if (hour < 10) { // 补零
            strHour = "0" + hour;
        }
        if (minute < 10) {
            strMin = "0" + minute;
        }
        return strHour + ":" + strMin;
    }

    /**
     * 按天数只显示一次的提示对话框
     */
    private void showLimitDialog(int days, String strDays, String warnMinutes) {
        // Stored limit days only grow, so each threshold shows once: with 3 stored, days 3 shows
        // nothing, while days 7 shows the dialog and stores 7.
        if (preferences.getLimitDays() < days) {
            preferences.setLimitDays(days);
            LimitDialog dialog = new LimitDialog(appContext);
            dialog.setDays(strDays);
            dialog.setMinutes(warnMinutes);
            dialog.setButton(getResources().getString(R.string.submit),
                    new LimitDialogListener(this));
            dialog.create().show();
        }
    }

    private void showToast(String text) {
        // One Toast is reused, so rapid taps replace its text instead of queuing several toasts.
        if (toast == null) {
            toast = Toast.makeText(appContext, text,
                    Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    /**
     * A tap at the given elapsed second counts when it is the first, or when at least
     * minIntervalMinutes have passed since the last valid tap. With a 5-minute interval, taps at
     * 100, 350 and 400 s give valid, invalid (250 < 300) and valid (300 >= 300). Each valid result
     * also moves lastMovementTime.
     */
    private boolean isValidMovement(long seconds) {
        if (lastMovementTime == -1) { // 有效胎动
            lastMovementTime = seconds;
            return true;
        } else {
            if (seconds - lastMovementTime >= minIntervalMinutes * 60) {// 间隔不小于最小间隔
                lastMovementTime = seconds;
                return true;
            } else {
                return false;
            }
        }
    }

    private void checkNotifications() {
        // The flag is cleared before scheduling, so the saved notifications are set as alarms only
        // once, one alarm per parsed entry.
        if (preferences.hasPendingNotifications()) { // 调度保存的通知
            preferences.setPendingNotifications(false);
            List<Notification> notifications = NotificationParser
                    .parse(preferences.getNotifications());
            for (int i = 0; i < notifications.size(); i++) {
                AlarmExtras.setAlarm(this, notifications.get(i));
            }
        }
    }

    /**
     * Resets the display to the idle screen with -- counts and an empty progress bar; the counters
     * themselves are reset by the next start.
     */
    private void showIdleState() {
        uiState = STATE_IDLE;
        stateText.setText(getResources().getString(
                R.string.fetal_movement_title));
        endButton.setVisibility(View.GONE);
        timerLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.INVISIBLE);
        movementCountText.setText("--");
        totalCountText.setText("--");
        // This idle text is one of the values onMovementClick treats as meaning start a session.
        buttonText.setText(getResources().getString(
                R.string.fetal_movement_desc));
        progressView.setCurrentCount(0);
        progressView.clearMarks();
        alertImage.setVisibility(View.GONE);
        idleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Callers must set remainMinutes and remainSeconds first, since the stored duration is derived
     * from them: 0:00 left stores the full 3600 s, 45:10 left stores 890 s. After saving it
     * refreshes the week strip, may show the result overlay, may sync, and checks medals last.
     */
    final void finishSession() {
        FetalMovement fetalMovement = new FetalMovement();
        fetalMovement.setStartTime(startTime); // 开始时间
        fetalMovement.setStrDay(startDay); // 开始的日子
        // 总共胎动次数
        fetalMovement.setTotalNum(totalCount);
        // 总共有效胎动次数
        fetalMovement.setTotalValidNum(validCount);
        // 总共胎动时长
        fetalMovement.setTotalSencond(countdownSeconds - remainMinutes
                * 60 - remainSeconds);
        // Saved as unsynced and not deleted; the detail record below is tied to it only by the
        // shared startTime.
        fetalMovement.setUserId(preferences.getUserId());
        fetalMovement.setIsSync(false);
        fetalMovement.setIsDelete(false);
        FetalMovementDaoExtend.addFetalMovementData(this,
                fetalMovement);
        // 胎动详细序列
        FetalMovementDetail fetalmovementDetail = new FetalMovementDetail();
        fetalmovementDetail.setSequence(movementSequence.toString());
        fetalmovementDetail.setStartTime(startTime);
        FetalMovementDetailDaoExtend.addFetalMovementDetailData(this,
                fetalmovementDetail);
        // Clearing the saved session keeps a later onCreate from restoring or storing it again.
        preferences.clearSession();
        updateWeekDays();
        if (preferences.isResultHintOn()) {
            resultText.setText(getResources().getString(R.string.fetal_movement_hint_content,
                    validCount + "", totalCount + "", sessionCount + ""));
            resultOverlay.setVisibility(View.VISIBLE);
        }
        // Syncs only when the user id is not -1 and a network is available.
        if (preferences.getUserId() != -1
                && BrowserLauncher.isNetworkAvailable(appContext)) {
            syncTask.sync();
        }
        // 达成勋章，显示勋章弹框
        showMedalDialog();
    }

    /**
     * 根据今天和昨天一小时的记录返回奖励状态
     */
    private int computeRewardState() {
        // 查询今天和昨天的记录
        int result = 0;
        // Today's and yesterday's records are fetched by timestamp, yesterday being exactly 24
        // hours before now.
        List<FetalMovement> todaySessions = FetalMovementDaoExtend
                .getMovementByDay(appContext, preferences.getUserId(),
                        System.currentTimeMillis());
        List<FetalMovement> yesterdaySessions = FetalMovementDaoExtend
                .getMovementByDay(appContext, preferences.getUserId(),
                        System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        if ((todaySessions != null && todaySessions.size() != 0)
                || (yesterdaySessions != null && yesterdaySessions.size() != 0)) {
            // The first full-hour record (3600 s) decides: at most 5 valid movements gives 1, 8 or
            // more gives 2, and 6 or 7 returns 0 at once without looking further.
            for (int i = 0; i < todaySessions.size(); i++) {
                if (todaySessions.get(i).getTotalSencond() == 3600) { // 一小时的记录
                    if (todaySessions.get(i).getTotalValidNum() <= 5) {// 不超过5次
                        result = 1;
                        return result;
                    } else if (todaySessions.get(i).getTotalValidNum() >= 8) { // 不少于8次
                        result = 2;
                        return result;
                    } else {
                        return result;
                    }
                }
            }
            // Yesterday is consulted only when today has no full-hour record.
            for (int i = 0; i < yesterdaySessions.size(); i++) {
                if (yesterdaySessions.get(i).getTotalSencond() == 3600) {
                    if (yesterdaySessions.get(i).getTotalValidNum() <= 5) {
                        result = 1;
                        return result;
                    } else if (yesterdaySessions.get(i).getTotalValidNum() >= 8) {
                        result = 2;
                        return result;
                    } else {
                        return result;
                    }
                }
            }
        }
        // 0 when neither day has a full-hour record.
        return result;
    }

    ShowMedalDialog medalDialog;

    /**
     * 显示勋章弹框
     */
    private void showMedalDialog() {
        // Records whether the check is postponed; onResume runs this method again when it is true.
        medalPending = stateSaved;
        if (medalPending) {
            return;
        }
        // A non-zero type is a 1-based index into medal_str, so type 1 shows the first medal name.
        int medalType = MedalUtil.getNewMedal(appContext);
        if (medalType != 0) {
            medalDialog = ShowMedalDialog
                    .newInstance(
                            getResources().getStringArray(
                                    R.array.medal_str)[medalType - 1],
                            ShowMedalDialog.KIND_FETAL_MOVEMENT, true,
                            new MedalDialogCallback(this, medalType));
            // The tag lets onCreate find this dialog again after recreation and reattach its
            // callback.
            medalDialog.show(getSupportFragmentManager(), "fetalmovement");
        } else {
            LogUtil.d("showContinuousUseMedalDialog");
            // With no new medal, the continuous-use reward is checked instead, so a medal takes
            // precedence over the reward on the same run.
            checkContinuousReward();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void startSession() { // 开始Session
        StatService.onEvent(appContext, "start_click", "点击开始按钮的次数");
        // Resets counters, sequence and reward state before the timing below is set up.
        showStartingState();// 切换界面，开始倒数
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        startTime = System.currentTimeMillis(); // 开始时间
        preferences.setSessionStartTime(startTime); // 计数中不弹提醒
        Date curDate = new Date(startTime);
        startDay = formatter.format(curDate);
        // Hour and minute come from the Date getters in local time and are shown as HH:mm through
        // formatClock.
        int hour = curDate.getHours();
        int minute = curDate.getMinutes();
        timeInfoText.setText(getResources().getString(R.string.time_info_text,
                formatClock(hour, minute)));
        // Remaining time starts at 60:00, so timer and end alarm both get (60 * 60 + 0) * 1000 =
        // 3600000 ms.
        remainMinutes = Long.parseLong(defaultMinutesText);
        remainSeconds = 0;
        timerText.setText(defaultTimeText);
        countDownTimer.reset(((remainMinutes * 60) + remainSeconds) * 1000);
        countDownTimer.start();
        progressView.setCurrentCount(0);
        progressView.clearMarks();
        startSilentPlayback();// 播放空白歌曲
        // The end alarm uses the same 3600000 ms span and is cancelled in showFinishedState.
        AlarmExtras.setSessionEndAlarm(appContext, ((remainMinutes * 60) + remainSeconds) * 1000);}

    private void showEndDialog() {
        // Elapsed time is compared with warnMinutes: 45:10 left means 890 s <= 1800 s and the
        // warning dialog; 20:00 left means 2400 s and the plain end confirmation.
        if (countdownSeconds - remainMinutes * 60 - remainSeconds <= warnMinutes * 60) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(getResources().getString(R.string.warn_dialog_message));
            builder.setTitle(getResources().getString(R.string.later_string));
            builder.setPositiveButton(getResources().getString(R.string.fill_done),
                    new EndWarningConfirmListener(this));
            builder.setNegativeButton(getResources().getString(R.string.exit_com),
                    new EndWarningCancelListener(this));
            builder.create().show();
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(getResources().getString(R.string.end_dialog_message));
            builder.setTitle(getResources().getString(R.string.later_string));
            builder.setPositiveButton(getResources().getString(R.string.exit_ok),
                    new EndConfirmListener(this));
            builder.setNegativeButton(getResources().getString(R.string.exit_com),
                    new EndCancelListener(this));
            builder.create().show();
        }
    }

    /**
     * Switches to the running screen and resets every per-session counter, including
     * lastMovementTime to -1 and a fresh sequence; restoreSession calls it first and then
     * overwrites the counts with saved values.
     */
    private void showStartingState() {
        uiState = STATE_RUNNING;
        stateText.setText(getResources()
                .getString(R.string.fetal_movement_running_title));
        timerLayout.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.INVISIBLE);
        endButton.setVisibility(View.VISIBLE);
        lastMovementTime = -1; // 最后一次胎动
        elapsedMillis = 0; // 初始0
        movementSequence = new JSONArray();
        validCount = 0; // 有效
        movementCountText.setText(validCount + "");
        totalCount = 0; // 统计全部
        totalCountText.setText(totalCount + "");// 设置默认
        sessionCount = 0;
        minIntervalMinutes = preferences.getMinInterval();
        progressView.setCurrentCount(0); // 进度条
        progressView.clearMarks();

        buttonText.setText(getResources().getString(
                R.string.fetal_movement_action));

        // Reward state is decided once per session; 1 and 2 replace the idle layout with an alert
        // or badge image and a toast, 0 restores the idle layout.
        rewardState = computeRewardState();// 切换状态
        if (rewardState == 1) {
            alertImage.setImageResource(R.drawable.alert_gif);
            alertImage.setVisibility(View.VISIBLE);
            idleLayout.setVisibility(View.GONE);
            showToast(getResources()
                    .getString(R.string.reward_state_one_toast));
        } else if (rewardState == 2) {// 徽章状态。
            alertImage.setImageResource(R.drawable.badge);
            alertImage.setVisibility(View.VISIBLE);
            idleLayout.setVisibility(View.GONE);
            showToast(getResources()
                    .getString(R.string.reward_state_two_toast));
        } else {
            // 取消
            alertImage.clearAnimation();
            alertImage.setVisibility(View.GONE);
            idleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新一周每天是否有记录的图标
     */
    @SuppressLint("SimpleDateFormat")
    final void updateWeekDays() {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            // (today + 5) % 7 is today's index in a Monday-first week, so slot i lies i minus that
            // index days away. On Wednesday (today 4) the index is 2: slot 0 is two days back,
            // Monday, and slot 6 is the coming Sunday.
            calendar.add(Calendar.DAY_OF_YEAR, i - (today + 5) % 7); // 周一在前，周日为 today=1
            List<FetalMovement> movementByDay = FetalMovementDaoExtend
                    .getMovementByDay(this, preferences.getUserId(),
                            calendar.getTimeInMillis());
            // A day with any stored record shows the done icon and no label; otherwise the empty
            // icon, or the today icon when the weekday matches, plus the weekday name.
            if (movementByDay != null && movementByDay.size() != 0) {
                dayIcons[i].setImageResource(R.drawable.day_done);
                dayLabels[i].setText("");
            } else {
                dayIcons[i].setImageResource(R.drawable.day_empty);
                if (calendar.get(Calendar.DAY_OF_WEEK) == today) {
                    dayIcons[i].setImageResource(R.drawable.day_today);
                }
                dayLabels[i].setText(weekDayNames[i]);
            }
        }
    }

    /**
     * 显示结束状态，展示起止时间
     */
    final void showFinishedState() {
        uiState = STATE_FINISHED;// 设置状态
        // Stops playback only when the setting is on; stopSilentPlayback itself also checks that
        // the player is playing.
        if (preferences.isSilentPlaybackOn()) {
            stopSilentPlayback();
        }
        AlarmExtras.cancelSessionEndAlarm(appContext);
        stateText.setText(getResources().getString(
                R.string.fetal_movement_title));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "HH:mm");
        // End time is start plus elapsed seconds: a session started at 14:20 and ended with 45:10
        // left (890 s) shows 14:20 - 14:34.
        timeInfoText.setText(simpleDateFormat.format(new Date(startTime)) + " - "
                + simpleDateFormat.format(new Date(startTime
                + (countdownSeconds - remainMinutes * 60 - remainSeconds)
                * 1000)));
        timerLayout.setVisibility(View.VISIBLE);
        buttonText.setText(getResources().getString(
                R.string.fetal_movement_result_action));
        endButton.setVisibility(View.GONE);
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(R.string.click_hint_result); // 本次胎动记录已保存
        alertImage.clearAnimation();
        alertImage.setVisibility(View.GONE);
        idleLayout.setVisibility(View.VISIBLE);
        // The overlay is shown here only when the full hour ran out, and only once, because the
        // hint preference is then switched off.
        if (remainMinutes == 0 && remainSeconds == 0
                && preferences.isResultHintOn()) {
            resultOverlay.setVisibility(View.VISIBLE);
            preferences.setResultHintOn(false);
        }
    }

    /**
     * 根据当前时间刷新倒数计时
     */
    private void updateCountdown() {
        // Only a running session is updated; timing is rebuilt from startTime and the wall clock.
        if (uiState == STATE_RUNNING) {
            long currentTime = System.currentTimeMillis();
            // A full hour has passed: the timer stops, remaining time is forced to zero so 3600 s
            // is stored, and the session is saved and shown as finished.
            if (currentTime - startTime >= countdownSeconds * 1000) {
                countDownTimer.cancel();
                timerText.setText("00:00");
                remainMinutes = 0;
                remainSeconds = 0;
                finishSession();// 保存并显示勋章
                showFinishedState();
                actionText.setText(R.string.click_hint_result);
            } else if (currentTime - startTime >= 0) {
                // Remaining time from elapsed whole seconds: 1234567 ms elapsed gives 1234 s,
                // leaving 2366 s, i.e. 39 minutes and 26 seconds.
                remainMinutes = (countdownSeconds - ((currentTime - startTime) / 1000))
                        / 60;
                remainSeconds = (countdownSeconds - ((currentTime - startTime) / 1000))
                        % 60;
                progressView.setCurrentCount(currentTime - startTime);
                // elapsedMillis is whole seconds, 1234000 ms in that example, and the timer is set
                // to the matching 2366000 ms remaining.
                elapsedMillis = (countdownSeconds - (remainMinutes * 60 + remainSeconds)) * 1000;
                countDownTimer.setRemainMillis((remainMinutes * 60 + remainSeconds) * 1000);
            } else {
                countDownTimer.cancel();
                showIdleState();
            }
        }
    }

    // 重启会话
    private void checkUnfinishedSession() {
        // A non-zero saved start time means a session was left running by an earlier instance.
        if (preferences.getSessionStartTime() != 0) {// 如果开始时间不为0，那么获取现在的时间
            long currentTime = System.currentTimeMillis();
            // A negative difference, a start time in the future, leaves the saved session
            // untouched.
            if (currentTime - preferences.getSessionStartTime() >= 0) {
                // Less than 3600 s since the start resumes the session; started 20 minutes ago
                // gives 1200 s and the timer continues with 40:00 left.
                if ((currentTime - preferences.getSessionStartTime()) / 1000 < countdownSeconds) {// 未超时，恢复会话
                    restoreSession(currentTime);
                    // The saved counts are cleared once copied into fields, and the start time is
                    // written back so the session still counts as running.
                    preferences.clearSession();// 清除保存的会话
                    preferences.setSessionStartTime(startTime); // 仍在计数，不弹提醒
                } else {
                    // An expired session is stored only if no record with that start time exists,
                    // so one already saved by finishSession is not written twice.
                    if (!FetalMovementDaoExtend.isFetalMovementStored(this, preferences.getSessionStartTime()))
                    {
                        finishStoredSession();
                    }
                    preferences.clearSession();
                }
            }
        }
    }

    /**
     * 保存已超时的会话到数据库
     */
    private void finishStoredSession() {
        // Rebuilds the expired session from preferences as a full hour: remaining time is zero, so
        // finishSession stores 3600 s, and the progress bar is filled to 3600000 ms.
        startTime = preferences.getSessionStartTime(); // 开始
        totalCount = preferences.getSessionTotalCount();// 总共
        validCount = preferences.getSessionValidCount(); // 有效
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(startTime);
        startDay = simpleDateFormat.format(date);
        timerText.setText("00:00");
        remainMinutes = 0;
        remainSeconds = 0;
        try {
            movementSequence = new JSONArray(
                    preferences.getSessionSequence());
        } catch (JSONException e) {
            e.printStackTrace();
            movementSequence = new JSONArray();
        }
        movementCountText.setText(validCount + "");
        totalCountText.setText(totalCount + "");
        progressView.setCurrentCount(countdownSeconds * 1000);
        progressView.setMarks(movementSequence);
        finishSession();// 完成Session
        showFinishedState(); // 显示结束状态
        actionText.setText(R.string.click_hint_result);
    }

    /**
     * Resumes a session from the values saved in onPause; showStartingState must run first because
     * it zeroes the counters and sequence that are then replaced with the saved ones.
     */
    private void restoreSession(long currentTime) {
        showStartingState(); // 强制回到这个状态
        startTime = preferences.getSessionStartTime(); // 开始时间
        totalCount = preferences.getSessionTotalCount(); // 获取现在为止的统计
        validCount = preferences.getSessionValidCount();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(startTime);
        startDay = formatter.format(curDate);
        // Remaining time from elapsed whole seconds; with 1200 s elapsed it is 2400 s, i.e. 40
        // minutes and 0 seconds, shown as 40:00.
        remainMinutes = (countdownSeconds -
                (currentTime - startTime) / 1000) / 60;// 设置倒数
        remainSeconds = (countdownSeconds -
                 (currentTime - startTime) / 1000) % 60;// 秒数
        try { // 胎动的详细序列
            movementSequence = new JSONArray(
                    preferences.getSessionSequence());
        } catch (JSONException e) {
            e.printStackTrace();
            movementSequence = new JSONArray();
        }
        int hour = curDate.getHours();
        int minute = curDate.getMinutes();
        timeInfoText.setText(getResources().getString(R.string.time_info_text,
                formatClock(hour, minute)));
        timerText.setText(formatClock(remainMinutes, remainSeconds));
        movementCountText.setText(validCount + "");
        totalCountText.setText(totalCount + "");
        progressView.setCurrentCount(currentTime - startTime);
        // lastMovementTime takes the value setMarks returns for the restored sequence, and
        // isValidMovement measures the next gap from it.
        lastMovementTime = progressView.setMarks(movementSequence);
        Log.i("sequenceJson", movementSequence.toString());
        Log.i("lastFetalMovement", lastMovementTime + "");
        // 更新定时器时间
        elapsedMillis = (countdownSeconds -
                (remainMinutes * 60 + remainSeconds)) * 1000;
        // The timer restarts with the remaining time, 2400000 ms in that example, and silent
        // playback starts again.
        countDownTimer.setRemainMillis((remainMinutes * 60 + remainSeconds) * 1000);
        countDownTimer.start();
        startSilentPlayback();
    }

    /**
     * 显示退出的dialog
     */
    private void showExitDialog() {
        // Both outcomes are handled by the listener objects; every back press ends up here.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.exit_dialog_info));
        builder.setTitle(getResources().getString(
                R.string.later_string));
        builder.setPositiveButton(getResources().getString(R.string.exit_ok),
                new ExitConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.exit_com),
                new ExitDialogListener(this));
        builder.create().show();
    }

    /**
     * 开启问诊界面
     */
    private void openInquiryDetail(Intent intent) {
        // Reads the question bundle from the activity's launching intent; when present, the
        // question detail screen opens on top of this one with the slide-in transition.
        Bundle bundle = getIntent().getBundleExtra(Constants.EXTRA_QUESTION_BUNDLE);
        if (bundle != null) {
            Intent myIntent = new Intent();
            myIntent.putExtras(bundle);
            myIntent.setClass(appContext,
                    InquiryQuestionDetailActivity.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        loginOverlay = (FrameLayout) findViewById(R.id.mainReminderContentLayout);
        laterButton = (ImageView) findViewById(R.id.mainReminderClose);
        loginButton = (ImageView) findViewById(R.id.mainReminderSettings);
        resultOverlay = (FrameLayout) findViewById(R.id.resultOverlay);
        resultCloseButton = (ImageView) findViewById(R.id.closeResultTextView);
        resultText = (TextView) findViewById(R.id.resultWarnTextView);
        resultSettingsButton = (ImageView) findViewById(R.id.resultSettingImageView); // setting
        timerLayout = (LinearLayout) findViewById(R.id.timerLayout); // 定时器
        stateText = (TextView) findViewById(R.id.stateText); // 界面标题
        timeInfoText = (TextView) findViewById(R.id.timeInfoText); // 时间信息文本
        timerText = (TextView) findViewById(R.id.timerText); // 定时器文本
        movementCountText = (TextView) findViewById(R.id.movementCountText); // 胎动计数
        totalCountText = (TextView) findViewById(R.id.totalCountText); // 总计数
        // The end button uses the startButton id, which onClick routes to showEndDialog.
        endButton = (TextView) findViewById(R.id.startButton);
        recordLayout = (LinearLayout) findViewById(R.id.recordLayout_item);
        actionText = (TextView) findViewById(R.id.actionText);
        progressView = (ProgressView) findViewById(R.id.progressView); // 进度条
        movementButton = (ImageView) findViewById(R.id.movementButton); // 胎动按钮
        idleLayout = (LinearLayout) findViewById(R.id.idleLayout); // 空闲布局
        buttonText = (TextView) findViewById(R.id.buttonText); // 底部文本
        movementIcon = (ImageView) findViewById(R.id.movementIcon); // 胎动图标
        alertImage = (ImageView) findViewById(R.id.alertImage);
        helpMenuButton = (ImageView) findViewById(R.id.helpButton);
        notificationButton = (ImageView) findViewById(R.id.notificationButton);
        settingsButton = (ImageView) findViewById(R.id.settingsButton);
        helpMenuLayout = (LinearLayout) findViewById(R.id.helpMenuLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        settingsMenuLayout = (LinearLayout) findViewById(R.id.settingsMenuLayout);
        menuButton = (MaterialMenuView) findViewById(R.id.menuButton);
        closeMenuButton = (ImageView) findViewById(R.id.closeMenuButton);
        contractionButton = (ImageView) findViewById(R.id.contractionButton);
        wechatButton = (ImageView) findViewById(R.id.wechatButton);
        inquiryButton = (ImageView) findViewById(R.id.inquiryButton);
        inquiryHint = (ImageView) findViewById(R.id.inquiryHint);

        // 设置一周的次数
        dayLabels[0] = (TextView) findViewById(R.id.dayLabel1);
        dayLabels[1] = (TextView) findViewById(R.id.dayLabel2);
        dayLabels[2] = (TextView) findViewById(R.id.dayLabel3);
        dayLabels[3] = (TextView) findViewById(R.id.dayLabel4);
        dayLabels[4] = (TextView) findViewById(R.id.dayLabel5);
        dayLabels[5] = (TextView) findViewById(R.id.dayLabel6);
        dayLabels[6] = (TextView) findViewById(R.id.dayLabel7);
        dayIcons[0] = (ImageView) findViewById(R.id.dayIcon1);
        dayIcons[1] = (ImageView) findViewById(R.id.dayIcon2);
        dayIcons[2] = (ImageView) findViewById(R.id.dayIcon3);
        dayIcons[3] = (ImageView) findViewById(R.id.dayIcon4);
        dayIcons[4] = (ImageView) findViewById(R.id.dayIcon5);
        dayIcons[5] = (ImageView) findViewById(R.id.dayIcon6);
        dayIcons[6] = (ImageView) findViewById(R.id.dayIcon7);
        // weekDayNames must be loaded before updateWeekDays, which reads it for days without
        // records.
        weekDayNames = getResources().getStringArray(R.array.week_name);
        updateWeekDays();
        // 事件Click
        endButton.setOnClickListener(this);
        movementButton.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        helpMenuButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        closeMenuButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        menuButton.setState(MenuState.BURGER);
        laterButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginOverlay.setOnClickListener(this);
        resultOverlay.setOnClickListener(this);
        resultCloseButton.setOnClickListener(this);
        resultSettingsButton.setOnClickListener(this);
        contractionButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        inquiryButton.setOnClickListener(this);
        // Origami tension 86 and friction 7 set how the menu spring moves.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(86, 7)); // 弹簧
        spring.addListener(new MenuSpringListener(this)); // Spring动画
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/wawa.TTF");
        stateText.setTypeface(typeface);
        // Remaining time starts at 60:00, so the timer and progress bar both span 3600000 ms, with
        // a tick every 1000 ms.
        remainMinutes = Long.parseLong(defaultMinutesText);
        remainSeconds = 0;
        // 定义时间
        countDownTimer = new CountdownTimer(this, ((remainMinutes * 60) + remainSeconds) * 1000, 1000L);
        progressView.setMaxCount(((remainMinutes * 60) + remainSeconds) * 1000);
        AvatarLoader.loadAvatar(appContext, inquiryButton);
    }

    /**
     * 更新是否需要登录
     */
    private void updateLoginOverlay() {
        // The overlay stays on until onClick's close or login action switches this preference off.
        if (preferences.isLoginOverlayOn()) {
            loginOverlay.setVisibility(View.VISIBLE);
        } else {
            loginOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * 更新微信按钮
     */
    private void updateWechatButton() {
        // Shown only while the preference flag is on and the current time is past a fixed calendar
        // moment; only the date fields are set, so that moment keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2016, Calendar.OCTOBER, 5);
        if (preferences.isWechatButtonOn()
                && System.currentTimeMillis() > calendar.getTimeInMillis()) {
            wechatButton.setVisibility(View.VISIBLE);
        } else {
            wechatButton.setVisibility(View.GONE);
        }
    }

    /**
     * 拉取配置
     */
    private void fetchRemoteConfig() {
        // Sends the stored config version and the app version code; ConfigListener receives the
        // result.
        ConfigLoader.fetchConfig(appContext, preferences.getConfigVersion(),
                AppUtil.getVersionCode(), new ConfigListener(this)); // 版本号
    }

    /**
     * 检测版本号
     */
    private void checkVersionUpgrade() {
        // The body runs once per upgrade: the result hint is reset from its setting and the new
        // version code stored, so later launches skip it.
        if (preferences.getVersionCode() < AppUtil.getVersionCode()) {
            preferences.setResultHintOn(preferences
                    .isResultHintEnabled());
            preferences.setVersionCode(AppUtil
                    .getVersionCode());
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        // Opens the contraction screen and finishes this one.
        case R.id.contractionButton: // 计算宫缩
            intent = new Intent(this, ContractionActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
            break;

        case R.id.menuButton:
            toggleMenu();
            break;

        case R.id.closeMenuButton:
            menuButton.setState(MenuState.BURGER);
            // End value 0 closes the menu; the help, notification and settings items do the same
            // after starting their screens.
            spring.setEndValue(0);
            break;

        case R.id.movementButton:
            onMovementClick();
            break;

        case R.id.recordLayout_item:
            intent = new Intent(this, FetalMovementRecordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            break;

        case R.id.startButton:
            showEndDialog();
            break;

        case R.id.helpButton:
            intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            menuButton.setState(MenuState.BURGER);
            spring.setEndValue(0);
            break;

        case R.id.notificationButton:
            intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            menuButton.setState(MenuState.BURGER);
            spring.setEndValue(0);
            break;

        case R.id.settingsButton:
            intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            menuButton.setState(MenuState.BURGER);
            spring.setEndValue(0);
            break;

        case R.id.inquiryButton:
            // 来自胎动的问诊统计
            StatService.onEvent(appContext, "enter_inquiry_from_fetalmoveme",
                    "胎动进入问诊界面");
            intent = new Intent(this, InquiryQuestionActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            break;

        case R.id.closeResultTextView:
            // 关闭结果框
            resultOverlay.setVisibility(View.GONE);
            // Switches the result hint off; checkVersionUpgrade can turn it back on after an
            // upgrade.
            preferences.setResultHintOn(false);
            break;

            case R.id.resultSettingImageView:
                // 设置按钮
                resultOverlay.setVisibility(View.GONE);
                preferences.setResultHintOn(false);
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.out_to_left);
                break;

            case R.id.wechatButton:
                // Tapping hides the button on later launches, because updateWechatButton reads
                // this flag.
                preferences.setWechatButtonOn(false);
                // 微信的统计
                StatService.onEvent(appContext, "click_main_weixin",
                        "用户点击了首页微信的次数");
                showWeixinDialog();
                break;

            case R.id.mainReminderClose:
                loginOverlay.setVisibility(View.GONE);
                // Dismissing the login overlay switches it off for later launches and also
                // schedules any saved notifications.
                preferences.setLoginOverlayOn(false);

                checkNotifications();

                break;

            case R.id.mainReminderSettings:
                intent = new Intent(this, LoginActivity.class);
                // The login result returns through onActivityResult under LOGIN_REQUEST_CODE.
                startActivityForResult(intent, Constants.LOGIN_REQUEST_CODE);
                overridePendingTransition(R.anim.alpha_in, R.anim.out_to_left);

                loginOverlay.setVisibility(View.GONE);
                preferences.setLoginOverlayOn(false);

                checkNotifications();

                break;

            default:
                break;
        }
    }

    private void toggleMenu() {
        // Icon state and spring target change together: burger turns to X with end value 1,
        // otherwise it returns to burger with 0.
        if (menuButton.getState() == MenuState.BURGER) {
            menuButton.setState(MenuState.X);
            spring.setEndValue(1);
        } else {
            menuButton.setState(MenuState.BURGER);
            spring.setEndValue(0);
        }
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("requestCode", requestCode + "");
        Log.i("resultCode", resultCode + "");
        // Only a phone login result is handled; other request or result codes are ignored.
        if (requestCode == Constants.LOGIN_REQUEST_CODE && resultCode == Constants.RESULT_LOGIN_PHONE) {
            String userPhone = intent.getExtras().getString("userphone");
            // moreinfo falls back to an empty string when absent.
            String moreInfo = intent.getExtras().getString("moreinfo", "");
            Handler handler = new Handler();
            // Posting through a Handler on the current thread defers ResultPoster until after this
            // callback has returned.
            handler.post(new ResultPoster(this, userPhone, moreInfo));
        }
    }

    private void onMovementClick() {
        // The bottom text decides the action: empty, idle or either result text starts a new
        // session; the running text set in showStartingState records a tap.
        if ((buttonText.getText().equals("")) || (buttonText.getText()
                .equals(getResources().getString(R.string.fetal_movement_desc)))
                || (buttonText.getText().equals(getResources().getString(
                        R.string.fetal_movement_result_desc)))
                || (buttonText.getText().equals(getResources().getString(
                        R.string.fetal_movement_result_action)))) {
            startSession();
        } else {
            recordMovement();
        }
    }

    /**
     * 记录胎动
     */
    final void recordMovement() {

        StatService.onEvent(this, "movement_click", "点击动一下的次数");
        try {
            JSONObject sequenceObj = new JSONObject();
            // seq is the total before this tap, so the first tap gets seq 0.
            sequenceObj.put("seq", totalCount); // 序号
            // Elapsed second of the tap, e.g. 890 with 45:10 left; it is both stored and checked
            // against the minimum interval.
            long seconds = countdownSeconds - remainMinutes * 60 - remainSeconds;
            sequenceObj.put("seconds", seconds);
            boolean isValid = isValidMovement(seconds);
            sequenceObj.put("isValid", isValid);
            // Normal state animates the movement icon; reward states animate the alert image and
            // add the rocket animation, held at its last frame by setFillAfter.
            if (rewardState == 0) { // 普通状态
                animationDrawable = (AnimationDrawable) movementIcon.getDrawable();
                // Stopping before starting restarts the frame animation from the beginning on each
                // tap.
                animationDrawable.stop();
                animationDrawable.start();
            } else {
                LogUtil.d("animationDrawable");
                animationDrawable = (AnimationDrawable) alertImage.getDrawable();
                animationDrawable.stop();
                animationDrawable.start();
                Animation rocketAnimation = AnimationUtils.loadAnimation(
                        appContext, R.anim.rocket_reward_in);
                rocketAnimation.setFillAfter(true);
                alertImage.startAnimation(rocketAnimation);
            }
            if (isValid) { // 合法
                validCount++; // 有效
                movementCountText.setText(validCount + "");
                // The mark is placed at the current elapsedMillis, not at the tap's seconds value.
                progressView.addMark(elapsedMillis);
            } else { // 无效提示
                // Invalid taps still go into the sequence and the total; the toast names the
                // minimum interval.
                showToast(appContext.getResources().getString(
                        R.string.too_short_movement, minIntervalMinutes));
            }
            if (movementSequence != null) {
                movementSequence.put(sequenceObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every tap raises the total, valid or not, after its sequence entry was written with the
        // old value.
        if (totalCount >= 0) {
            totalCount++;
        }
        if (totalCountText != null) {
            totalCountText.setText(totalCount + "");
        }
    }
}
