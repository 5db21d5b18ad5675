/*
 * Covers the feedback, chat-app feedback, about and declaration screens. The feedback test runs
 * AppServer on the port of the app's server_url setting. It waits through TestSupport.awaitServer
 * for ConfigLoader's request thread before reading what the server received. The other tests check
 * only intents, toasts and loaded URLs.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.altetor.contraction.R;
import com.altetor.contraction.TestSupport;
import com.altetor.contraction.util.UserManager;
import com.altetor.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void feedbackReachesTheServerAndCloses() throws Exception {
        AppServer server = TestSupport.startServer();
        try {
            FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            // The phone stored for the user is expected to travel with the feedback.
            UserManager.getInstance(activity).setUserPhone("13800000003");
            activity.findViewById(R.id.submit_button).performClick();
            // Submitting with empty input only shows a toast and sends nothing.
            assertEquals(activity.getString(R.string.feedback_empty_alert), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());

            LoginActivityTest.type(activity, R.id.feedback_input, "计时很好用");
            activity.findViewById(R.id.submit_button).performClick();
            TestSupport.awaitServer();
            assertEquals(1, server.feedbacks.size());
            assertEquals("计时很好用", server.feedbacks.get(0).getString("content"));
            assertEquals("13800000003", server.feedbacks.get(0).getString("phone"));
            assertTrue(activity.isFinishing());
        } finally {
            // Stopping the server in finally frees the port for the next test even when an
            // assertion fails.
            server.stop();
        }
    }

    @Test
    public void feedbackByWechatOpensWechatWhenInstalled() {
        FeedbackActivityNew activity = Robolectric.buildActivity(FeedbackActivityNew.class).setup().get();
        activity.findViewById(R.id.wechat_button).performClick();
        // While the package com.tencent.mm is not installed, the click only shows a toast and
        // starts nothing.
        assertEquals(activity.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager is enough for the second click
        // to start an activity in it.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        activity.findViewById(R.id.wechat_button).performClick();
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aboutOpensTheMarketPageAndDeclarationShowsItsPage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.download_button).performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.altetor.weightmanagement", market.getDataString());

        DeclarationActivity declaration = Robolectric.buildActivity(DeclarationActivity.class).setup().get();
        WebView page = declaration.findViewById(R.id.declaration);
        assertEquals("file:///android_asset/declaration.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if declaration.html is not packaged, so this checks that the
        // loaded URL points at a real file.
        declaration.getAssets().open("declaration.html").close();
    }
}
