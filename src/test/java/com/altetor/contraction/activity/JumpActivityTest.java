/*
 * Checks JumpActivity, which takes a jump target and a title from its intent. A URL opens in its
 * WebView under the given title, and links stay in that view. The title-bar back steps back
 * through WebView history before returning to MainActivity. The target baodaifu hides the WebView
 * and shows the guide text instead.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.altetor.contraction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {

    /**
     * A page packaged in the app's assets, so loading needs no network.
     */
    private static final String ARTICLE = "file:///android_asset/declaration.html";

    private JumpActivity open(String jump) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpActivity.class)
                .putExtra("jump", jump).putExtra("title", "孕期须知");
        return Robolectric.buildActivity(JumpActivity.class, intent).setup().get();
    }

    @Test
    public void anArticleOpensInItsWebViewAndBackGoesBackThenHome() {
        JumpActivity activity = open(ARTICLE);
        WebView web = activity.findViewById(R.id.content_web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(ARTICLE, shadow.getLastLoadedUrl());
        assertEquals("孕期须知", ((TextView) activity.findViewById(R.id.title_middle_text)).getText().toString());
        // The client returns true and the new URL becomes the last loaded one, so the client opens
        // links itself in the same view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, ARTICLE + "#next"));
        assertEquals(ARTICLE + "#next", shadow.getLastLoadedUrl()); // 链接在本页打开

        // With history, back calls goBack once and keeps the activity; without history, back
        // starts MainActivity and finishes.
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.title_left_text).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadow.setCanGoBack(false);
        activity.findViewById(R.id.title_left_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baodaifuShowsTheGuideInstead() {
        JumpActivity activity = open("baodaifu");
        assertEquals(View.GONE, activity.findViewById(R.id.content_web_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_scroll_text).getVisibility());
    }
}
