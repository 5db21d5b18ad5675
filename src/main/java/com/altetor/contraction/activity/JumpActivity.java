/*
 * Shows either a web page or a built-in scrolling guide, chosen by the "jump" extra of the
 * launching intent, with an optional "title" extra for the header. Back navigation steps through
 * web history first and then returns to MainActivity.
 */
package com.altetor.contraction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.util.StatusBarUtil;

public class JumpActivity extends Activity {
	private WebView webView;
	private TextView titleText;
	private ScrollView guideScrollView;

	@Override
	public void onBackPressed() {
		// While the web view has history, back only steps to the previous page; once it has none,
		// MainActivity is started and this screen finishes with the push-out animation.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_out_down);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jump);

		webView = (WebView) findViewById(R.id.content_web_view);
		titleText = (TextView) findViewById(R.id.title_middle_text);
		guideScrollView = (ScrollView) findViewById(R.id.guide_scroll_text);

		// The intent must carry extras with a "jump" string, because url.equals is called on it
		// below.
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("jump");
		String title = bundle.getString("title");
		
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(
				R.color.color_a3a3a3));

		// The value "baodaifu" shows the guide text instead of loading anything; every other value
		// is loaded as a URL.
		if (url.equals("baodaifu")) {
			webView.setVisibility(View.GONE);
			guideScrollView.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.VISIBLE);
			guideScrollView.setVisibility(View.GONE);

			webView.getSettings().setJavaScriptEnabled(true);// 可用JS
			webView.setWebViewClient(new JumpWebViewClient(this));
			webView.loadUrl(url);
		}

		// The left title text acts as the on-screen back button.
		findViewById(R.id.title_left_text).setOnClickListener(
				new BackClickListener(JumpActivity.this));
	}
}
