/*
 * Tests the settings screen against a local AppServer started fresh for each test and stopped in
 * tearDown: setting the due date, which shows the pregnancy week and is uploaded, switching
 * accounts through a real LoginActivity, and the links to the about, feedback and declaration
 * screens.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.TestSupport;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.UserManager;
import com.altetor.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private AppServer server;
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;
    private UserManager user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Keeps the app's notion of today equal to the Calendar values the due-date test computes.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // 应用的时钟走到今天
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        user = UserManager.getInstance(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the started activity's class name relative to the app package, such as
     * ".activity.AboutActivity".
     */
    private String click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void pickedDueDateShowsThePregnancyWeekAndGoesToTheServer() throws Exception {
        // The tip shows while no due date is set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_text).getVisibility());
        int userId = server.newUser();
        user.setUserId(userId);

        activity.findViewById(R.id.set_dueData_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.recreate().get(); // 选日期时旋转屏幕
        // The date picker fragment is looked up by its tag after the recreation to check that it
        // survived the rotation.
        View picker = activity.getSupportFragmentManager().findFragmentByTag("datepicker").getView();
        // 离预产期 73 天：280 - 73 = 207 天，即 29 周 4 天
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 73);
        // The picker opens on the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((DatePicker) picker.findViewById(R.id.date_picker)).getYear());
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(
                due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.date_picker_done).performClick();

        String date = new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
        // The label is the week text, two spaces, then the date as yyyy-MM-dd; 207 days gives 29
        // weeks and 4 days.
        assertEquals("孕期29周4天  " + date, ((TextView) activity.findViewById(R.id.dueDate)).getText().toString());
        // The upload runs in the background; the server stores the date string under the user id.
        TestSupport.awaitServer();
        assertEquals(date, server.dueDates.get(userId));
    }

    @Test
    public void switchingAccountLogsOutAndBackIn() throws Exception {
        user.setUserId(7);
        activity.findViewById(R.id.switch_account).performClick();
        // Confirming the switch logs out, leaving the anonymous id -1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, user.getUserId());

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constants.LOGIN_REQUEST_CODE, started.requestCode);
        // Runs a real LoginActivity with the intent the settings screen sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        LoginActivityTest.askCode(login, "13900000009");
        // The server keeps the code it issued for each phone, so the test can log in with it.
        LoginActivityTest.login(login, server.codes.get("13900000009"));
        // Hands the login screen's result code and data back to the settings screen.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The phone is new to the server, so the result's message is the registration one.
        assertEquals(activity.getString(R.string.account_switched, "13900000009", "注册成功"), ShadowToast.getTextOfLatestToast());
        assertTrue(user.getUserId() > 0);
    }

    @Test
    public void aboutFeedbackAndDeclarationOpen() {
        assertEquals(".activity.AboutActivity", click(R.id.app_about_btn));
        assertEquals(".activity.FeedbackActivityNew", click(R.id.product_feedback_btn));
        assertEquals(".activity.DeclarationActivity", click(R.id.app_declaration_btn));
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.set_version_info)).getText().toString());
    }
}
