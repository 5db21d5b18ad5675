/*
 * Exercises LoginActivity against AppServer: phone login by verification code, the wechat login
 * path, rejection of bad phones and codes, and the one-minute resend countdown. setUp starts a
 * server and the activity for each test, and tearDown stops the server. Requests run on
 * ConfigLoader's request thread, so each step that contacts the server ends with
 * TestSupport.awaitServer. InfoPagesTest also uses the type helper.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    private UserManager user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        user = UserManager.getInstance(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the phone, asks for a code and waits for the request; server.codes then maps the phone
     * to the code it sent.
     */
    static void askCode(LoginActivity activity, String phone) throws Exception {
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.btn_code).performClick();
        TestSupport.awaitServer();
    }

    // 先核对验证码，再登录账号
    static void login(LoginActivity activity, String code) throws Exception {
        type(activity, R.id.et_code, code);
        activity.findViewById(R.id.btn_submit).performClick();
        // One wait for each request in that sequence.
        TestSupport.awaitServer();
        TestSupport.awaitServer();
    }

    @Test
    public void phoneLoginKeepsTheUserAndReturnsThePhone() throws Exception {
        // A due date stored before login is expected on the server under the new user's id.
        user.setExpectedDateOfChildbirth(java.sql.Date.valueOf("2030-05-06").getTime());
        askCode(activity, "13800000001");
        login(activity, server.codes.get("13800000001"));

        int userId = user.getUserId();
        assertEquals((Integer) userId, server.phoneUsers.get("13800000001"));
        assertEquals("13800000001", user.getUserPhone());
        assertEquals("2030-05-06", server.dueDates.get(userId));
        // The result carries the phone and the server's message back to the caller before the
        // activity finishes.
        assertEquals(Constants.RESULT_LOGIN_PHONE, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("13800000001", result.getStringExtra("userphone"));
        assertEquals("注册成功", result.getStringExtra("moreinfo"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatLoginGoesThroughTheStandIn() throws Exception {
        activity.findViewById(R.id.user_login_wechat).performClick();
        // idle runs the wechat login step posted to the main thread, and awaitServer waits for its
        // request. The user id then equals the only account the server created for it.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.awaitServer();
        assertEquals(server.wechatUsers.values().iterator().next().intValue(), user.getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badPhoneAndCodesAreRefusedAndTheCodeCanBeAskedAgainAfterAMinute() throws Exception {
        // A seven-digit number fails the local check: a toast shows and no code is requested.
        askCode(activity, "1380000");
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.codes.isEmpty());

        askCode(activity, "13800000002");
        // Five digits fail locally with code_error. A six-digit code that differs from the issued
        // one reaches the server, whose error text is shown. That code is 111111 if the server
        // sent 000000, and 000000 otherwise. No user id is stored, so it stays -1.
        login(activity, "12345");
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        login(activity, server.codes.get("13800000002").equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, user.getUserId());

        TextView codeButton = activity.findViewById(R.id.btn_code);
        // The code button stays disabled during the countdown; sixty one-second steps bring back
        // its enabled state and its original label.
        assertTrue(!codeButton.isEnabled());
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(codeButton.isEnabled());
        assertEquals(activity.getString(R.string.get_verification_code), codeButton.getText().toString());
    }

    @Test
    public void backReturnsWithoutLoginAndTheCodeCountdownStops() throws Exception {
        askCode(activity, "13800000003");
        activity.findViewById(R.id.login_back).performClick();
        // Back returns GH_SWITCH_ACCOUNT_PASS without logging in. Destroying the activity and
        // idling past the countdown must show no new toast.
        assertEquals(Constants.GH_SWITCH_ACCOUNT_PASS, shadowOf(activity).getResultCode());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(activity.getString(R.string.code_sent), ShadowToast.getTextOfLatestToast()); // 不再提示可以重新获取
    }
}
