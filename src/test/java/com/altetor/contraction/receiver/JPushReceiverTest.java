/*
 * Sends the push service's broadcasts to the app and checks what its manifest receiver does. A
 * received notification that carries a question id makes the app broadcast ACTION_LOGIN. An opened
 * notification starts a stack of pages chosen by the extra's key, the user's home mode and whether
 * the app has a running task. The registration action starts nothing.
 */
package com.altetor.contraction.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.altetor.contraction.activity.ContractionActivity;
import com.altetor.contraction.activity.InquiryQuestionActivity;
import com.altetor.contraction.activity.InquiryQuestionDetailActivity;
import com.altetor.contraction.activity.JumpActivity;
import com.altetor.contraction.activity.MainActivity;
import com.altetor.contraction.activity.SplashActivity;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.UserManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // 推送服务发来的广播，由清单里的接收器收下
    private void push(String action, String extra) {
        // Setting the package and category to the app's own package lets the manifest receiver
        // take the broadcast. Idling the main looper delivers it before the test reads the
        // results.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setRunning(boolean running) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        if (running) {
            // With a running task whose base is SplashActivity the app counts as running; an empty
            // list counts as not running.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = new ComponentName(app, SplashActivity.class);
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    // startActivities 打开的一叠界面，从下往上（Robolectric 先交出最上面的）
    private List<String> started() {
        List<String> names = new ArrayList<String>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(0, intent.getComponent().getShortClassName());
        }
        return names;
    }

    @Test
    public void aReceivedAnswerTellsTheApp() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"title\":\"no question\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"questionID\":\"1001\"}");
        // The list also holds the two pushes themselves. Only the push with a questionID adds an
        // ACTION_LOGIN broadcast.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        int told = 0;
        for (Intent intent : broadcasts) {
            told += Constants.ACTION_LOGIN.equals(intent.getAction()) ? 1 : 0;
        }
        assertEquals(1, told);
    }

    @Test
    public void anOpenedNotificationOpensItsPageByHomeModeAndRunningState() {
        setRunning(true);
        UserManager.getInstance(app).setHomeMode(0);
        // Home mode 0 with the app running: the question's detail page opens on top of the main
        // and question-list pages.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"questionID\":\"1001\"}");
        assertEquals("[" + name(MainActivity.class) + ", " + name(InquiryQuestionActivity.class) + ", "
                + name(InquiryQuestionDetailActivity.class) + "]", started().toString());

        UserManager.getInstance(app).setHomeMode(1);
        // Home mode 1: an article link opens JumpActivity above ContractionActivity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"articleURL\":\"file:///android_asset/declaration.html\"}");
        assertEquals("[" + name(ContractionActivity.class) + ", " + name(JumpActivity.class) + "]", started().toString());

        // A payload with neither key opens the home page alone and passes the extra's fields in
        // EXTRA_DEFAULT_BUNDLE.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"other\":\"1\"}");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(ContractionActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getBundleExtra(Constants.EXTRA_DEFAULT_BUNDLE).getString("other"));

        setRunning(false);
        // When the app is not running, SplashActivity starts instead and carries the question in
        // EXTRA_QUESTION_BUNDLE.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"questionID\":\"1002\"}");
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Bundle question = launcher.getBundleExtra(Constants.EXTRA_QUESTION_BUNDLE);
        assertEquals("1002", question.getString("questionID"));

        push(JPushInterface.ACTION_REGISTRATION_ID, "");
        assertNull(shadowOf(app).getNextStartedActivity()); // 其他的只记日志
    }

    private static String name(Class<?> type) {
        // Matches getShortClassName for a class under the app's package: MainActivity in
        // com.altetor.contraction.activity gives ".activity.MainActivity".
        return "." + type.getName().substring("com.altetor.contraction.".length());
    }
}
