/*
 * Robolectric tests that drive MainActivity through an ActivityController: counting a session, a
 * session ending while in the background and being resumed, the menu, the login result and
 * rewards. The open helper replaces both the controller and activity fields, so every later helper
 * acts on the newest instance. The click and answer helpers drain the main looper, so posted work,
 * toasts and dialogs are in place before the asserts. Records written with store use the same
 * anonymous user id that saved reads back, and setUp empties the database and lines the app clock
 * up with the wall clock before each test.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.TestSupport;
import com.altetor.contraction.data.FetalMovementDaoExtend;
import com.altetor.contraction.data.FetalMovementDetailDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.materialmenu.MaterialMenuView;
import com.altetor.contraction.materialmenu.MenuState;
import com.altetor.contraction.receiver.AlarmReceiver;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.MedalUtil;
import com.altetor.contraction.util.UserManager;
import com.altetor.server.AppServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds; store(now - day * DAY) puts one record on each earlier calendar
     * day.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same singleton the activity reads, so session and reward state written here is what the next
     * open sees.
     */
    private final UserManager user = UserManager.getInstance(context);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Empties the database so saved() and the reward counts only see what this test stores.
        TestSupport.resetDatabase();
        // Without this, records stored from System.currentTimeMillis would fall on a different day
        // from the one the app's clock reports.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // 应用的时钟走到今天
    }

    /**
     * setup() takes the activity through create, start and resume; an earlier instance is kept
     * alive and not destroyed here.
     */
    private void open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lets asserts compare an intent's target with an activity class; an unknown class name fails
     * the test rather than returning null.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // 计时每秒一次：一秒一步
    private static void idle(long seconds) {
        // Each one-second step lets a tick reschedule the next one, so idle(3600) runs 3600
        // separate steps.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE.
     */
    private static void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Reads back with user id -1, the id store writes.
     */
    private List<FetalMovement> saved() {
        return FetalMovementDaoExtend.getFetalMovementByUserId(context, -1);
    }

    // 与计数页保存的一样：一次一小时的记录
    private void store(long start, int valid) {
        // 3600 seconds and the same value for both counts; StrDay is the start formatted as date
        // and time.
        FetalMovementDaoExtend.addFetalMovementData(context, new FetalMovement(null, start, 3600L, valid, valid,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start), -1, false, false));
    }

    @Test
    public void countingKeepsValidMovementsApartAndSavesTheSession() throws Exception {
        // Silent playback on with a two-hour media length, so the blank track outlasts the
        // session; ASSERT makes any MediaPlayer call in an invalid state fail the test.
        user.setSilentPlaybackOn(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7200 * 1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        open(null);
        // This first tap only starts the session; the three taps after it are the recorded
        // movements.
        click(R.id.movementButton);
        assertEquals(activity.getString(R.string.fetal_movement_running_title), text(R.id.stateText));
        click(R.id.movementButton);
        // Comes straight after the previous tap, so it gets the too-short toast formatted with 5
        // and is stored as invalid.
        click(R.id.movementButton);
        assertEquals(activity.getString(R.string.too_short_movement, 5), ShadowToast.getTextOfLatestToast());
        // Only this wait moves the clock, which is why the saved session lasts 300 seconds.
        idle(300);
        click(R.id.movementButton);
        // Movements 1 and 3 are valid (2); all three taps count toward the total (3).
        assertEquals("2", text(R.id.movementCountText));
        assertEquals("3", text(R.id.totalCountText));

        // Stopping while running asks for confirmation first; the session is saved only after the
        // positive button.
        click(R.id.startButton);
        assertEquals(activity.getString(R.string.warn_dialog_message), latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.click_hint_result), text(R.id.actionText));
        FetalMovement session = saved().get(0);
        assertEquals(1, saved().size());
        assertEquals(300L, (long) session.getTotalSencond());
        assertEquals(2, (int) session.getTotalValidNum());
        // The detail row is keyed by the session's start time; its JSON sequence holds one isValid
        // entry per tap, in order.
        JSONArray sequence = new JSONArray(FetalMovementDetailDaoExtend.getFetalMovementDetail(context, session.getStartTime()).getSequence());
        assertEquals("true false true", sequence.getJSONObject(0).get("isValid") + " "
                + sequence.getJSONObject(1).get("isValid") + " " + sequence.getJSONObject(2).get("isValid"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultOverlay).getVisibility());
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d + 5) % 7 maps Monday (2) to 0 and
        // Sunday (1) to 6, a Monday-first index into the seven icons.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        ImageView todayIcon = activity.findViewById(new int[]{R.id.dayIcon1, R.id.dayIcon2, R.id.dayIcon3,
                R.id.dayIcon4, R.id.dayIcon5, R.id.dayIcon6, R.id.dayIcon7}[today]);
        assertEquals(R.drawable.day_done, shadowOf(todayIcon.getDrawable()).getCreatedFromResId());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fetalmovement")); // 第一次数胎动的勋章
        // With ASSERT set above, any player call made while the track is stopped would fail here.
        controller.recreate(); // 旋转屏幕：空白歌曲已停，勋章弹框重建
        activity = controller.get();
        // The first-count medal uses the first entry of medal_str.
        assertEquals(activity.getResources().getStringArray(R.array.medal_str)[0], latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The medal's positive button shares through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theHourRunningOutInTheBackgroundSavesItOnceAndAnInterruptedSessionResumesOrIsSaved() {
        open(null);
        // Starts the session and records one valid movement.
        click(R.id.movementButton);
        click(R.id.movementButton);
        // Fires the reminder alarm while the counting page is still open.
        new AlarmReceiver().onReceive(context, new Intent());
        assertNull(shadowOf((Application) context).getNextStartedActivity()); // 计数页开着也不弹提醒
        // Keeps the pre-rotation instance so the test can check later that its timer did not also
        // end the session.
        MainActivity rotated = activity;
        controller.recreate(); // 旋转屏幕
        activity = controller.get();
        controller.pause().stop().saveInstanceState(new Bundle()); // 再按 Home 键
        // The valid count lives in the user store, so it outlasts the destroyed and stopped
        // instances.
        assertEquals(1, user.getSessionValidCount());
        // A full hour passes while stopped; the session times out and is saved exactly once, even
        // though two instances had timers.
        idle(3600);
        assertEquals(1, saved().size());
        assertEquals(MainActivity.STATE_RUNNING, rotated.uiState); // 旋转前的界面不再结束会话
        assertEquals(3600L, (long) saved().get(0).getTotalSencond());
        assertEquals(activity.getString(R.string.click_hint_result), text(R.id.actionText));
        // A start time of 0 marks that no session is in progress.
        assertEquals(0, user.getSessionStartTime());
        controller.restart().resume(); // 回到计数页，勋章这时弹出
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fetalmovement"));

        long now = ShadowSystem.currentTimeMillis(); // 应用的时钟
        String sequence = "[{\"seq\":0,\"seconds\":60,\"isValid\":true},{\"seq\":1,\"seconds\":90,\"isValid\":false}]";
        // Writes an unfinished session that began ten minutes ago, as if the app had been killed
        // mid-count.
        user.setSessionStartTime(now - 10 * 60 * 1000);
        user.setSessionTotalCount(2);
        user.setSessionValidCount(1);
        user.setSessionSequence(sequence);
        open(null);
        assertEquals(activity.getString(R.string.fetal_movement_running_title), text(R.id.stateText));
        // 60 minutes minus the 10 already elapsed leaves 50:00.
        assertEquals("50:00", text(R.id.timerText));
        assertEquals(now - 10 * 60 * 1000, user.getSessionStartTime()); // 恢复的计数也不弹提醒
        assertEquals("1", text(R.id.movementCountText));

        // This start is two hours back, past the one-hour length, so opening saves it (second
        // record) rather than resuming it, and the page returns to the idle title.
        user.setSessionStartTime(now - 2 * 3600 * 1000);
        user.setSessionSequence(sequence);
        open(null);
        assertEquals(2, saved().size());
        assertEquals(activity.getString(R.string.fetal_movement_title), text(R.id.stateText));
    }

    @Test
    public void menuOpensAndClosesAndItsScreensOpen() {
        open(null);
        MaterialMenuView menu = activity.findViewById(R.id.menuButton);
        click(R.id.menuButton);
        // One second lets the burger-to-X animation finish before its state is read.
        idle(1);
        assertEquals(MenuState.X, menu.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.helpMenuLayout).getVisibility());
        click(R.id.closeMenuButton);
        idle(1);
        assertEquals(MenuState.BURGER, menu.getState());
        assertEquals(View.GONE, activity.findViewById(R.id.helpMenuLayout).getVisibility());

        // Each button at index i must open the screen at the same index of screens.
        int[] buttons = {R.id.helpButton, R.id.notificationButton, R.id.settingsButton, R.id.recordLayout_item,
                R.id.inquiryButton, R.id.contractionButton};
        Class<?>[] screens = {HelpActivity.class, NotificationActivity.class, SettingActivity.class,
                FetalMovementRecordActivity.class, InquiryQuestionActivity.class, ContractionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(screens[i], classOf(shadowOf(activity).getNextStartedActivity()));
        }
    }

    @Test
    public void loginOverlayResultWechatQuestionAndNewAnswer() throws Exception {
        // Anonymous one-hour record from an hour ago, later handed to the account that logs in.
        store(System.currentTimeMillis() - 3600 * 1000, 6); // 未登录时数的
        Bundle question = new Bundle();
        question.putString("questionID", "1001");
        // The question bundle makes the activity open the question detail straight away and
        // forward questionID.
        open(new Intent().putExtra(Constants.EXTRA_QUESTION_BUNDLE, question));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InquiryQuestionDetailActivity.class, classOf(detail));
        assertEquals("1001", detail.getStringExtra("questionID"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainReminderContentLayout).getVisibility());
        click(R.id.mainReminderSettings);
        assertEquals(View.GONE, activity.findViewById(R.id.mainReminderContentLayout).getVisibility());
        // The reminder settings entry hides the reminder and starts LoginActivity for a result.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class, classOf(login));

        AppServer server = TestSupport.startServer();
        try {
            int userId = server.newUser();
            user.setUserId(userId); // 登录页保存的
            // Delivers the login result; the toast is formatted with the phone and the moreinfo
            // text.
            shadowOf(activity).receiveResult(login, Constants.RESULT_LOGIN_PHONE,
                    new Intent().putExtra("userphone", "13800000000").putExtra("moreinfo", "登录成功"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.account_switched, "13800000000", "登录成功")));
            // Waits for the background upload before the server's records are read.
            TestSupport.awaitServer();
            assertEquals(1, server.fetalMovements.get(userId).size()); // 未登录时的记录交给了这个账号并同步
        } finally {
            server.stop();
        }

        click(R.id.wechatButton);
        assertEquals(activity.getString(R.string.wechat_entry_message), latestMessage());
        // After confirming, the test environment gets the not-installed toast instead of an app
        // switch.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());

        // The login broadcast makes the inquiry hint visible.
        context.sendBroadcast(new Intent(Constants.ACTION_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inquiryHint).getVisibility());
    }

    @Test
    public void consecutiveDaysOfSessionsShowTheirRewards() {
        long now = System.currentTimeMillis();
        // Today, yesterday and the day before: three consecutive days.
        for (int day = 0; day < 3; day++) {
            store(now - day * DAY, 7);
        }
        assertEquals(3, MedalUtil.getConsecutiveDaySessions(context, -1).size());
        // The pending flag is what makes open show the reward dialog, titled with the streak
        // length.
        user.setRewardPending(true);
        open(null);
        assertEquals(activity.getString(R.string.reward_title, 3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        controller.recreate(); // 旋转屏幕：奖励弹框重建
        activity = controller.get();
        assertEquals(activity.getString(R.string.reward_title, 3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        store(now - 4 * DAY, 7); // 隔了一天：只算到前天
        assertEquals(3, MedalUtil.getConsecutiveDaySessions(context, -1).size());
        // Filling days 3, 5 and 6 joins days 0 to 6 into a streak of 7.
        store(now - 3 * DAY, 7);
        store(now - 5 * DAY, 7);
        store(now - 6 * DAY, 7);
        // Set again because a new reward dialog appears only while the flag is set.
        user.setRewardPending(true);
        open(null);
        assertEquals(activity.getString(R.string.reward_title, 7), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void rewardStateComesFromTodaysThenYesterdaysOneHourSession() {
        store(System.currentTimeMillis() - DAY, 9); // 昨天一小时9次
        open(null);
        // The first tap starts a session; yesterday's 9 gives reward state two, with its toast and
        // alert image.
        click(R.id.movementButton);
        assertEquals(activity.getString(R.string.reward_state_two_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alertImage).getVisibility());
        click(R.id.movementButton); // 奖励状态下也能记录
        assertEquals("1", text(R.id.movementCountText));

        store(System.currentTimeMillis() - 3600 * 1000, 4); // 今天一小时只有4次：今天的在前
        // Reopening with today's 4-movement hour present makes today's record win over yesterday's
        // 9, giving state one.
        open(null);
        click(R.id.movementButton);
        assertEquals(activity.getString(R.string.reward_state_one_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MedalUtil.getNewMedal(context)); // 第2次没有勋章
    }
}
