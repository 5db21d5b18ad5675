/*
 * Shows an about screen with a back button and a download button. onCreate inflates the layout,
 * stores the activity as the context used by click handling, wires the listeners in initViews and
 * tints the status bar. A download click logs a statistics event, then asks a store app to open a
 * package's details page; if starting that intent throws, it opens a web page through
 * BrowserLauncher instead. The pause and resume hooks forward the lifecycle to both statistics
 * libraries so they can time the page.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.util.BrowserLauncher;
import com.altetor.contraction.util.StatusBarUtil;

public class AboutActivity extends Activity implements OnClickListener {
	private Context context;

	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		downloadButton = (ImageView) findViewById(R.id.download_button);
		// The font is loaded from the app's assets each time the screen is built, so the file must
		// exist under assets/fonts with exactly this name.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.TTF");
		titleView.setTypeface(typeFace);
		backButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			// Called right after finish so the closing screen slides out to the right, with no
			// enter animation for the screen beneath.
			AboutActivity.this.overridePendingTransition(0,
					R.anim.out_to_right);
			break;
		case R.id.download_button:
			StatService.onEvent(context, "to_download_yunyudiandian",
					"用户打开孕育点点下载地址的次数");
			// Any exception from startActivity, typically ActivityNotFoundException when no app
			// handles market: links, falls through to the web page.
			try {
				Uri uri = Uri.parse("market://details?id="
						+ "com.altetor.weightmanagement");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets the store open in its own task rather than on top of this screen's
				// stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				// No market app available, fall back to the web download page
				String url = "http://fir.im/9wv8";
				BrowserLauncher.openUrl(context, url);
			}
			break;
		}
	}

	private TextView backButton;
	private TextView titleView;
	private ImageView downloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Stored before initViews so that onClick, which passes it to the statistics call and the
		// browser fallback, has a context.
		context = this;
		initViews();
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.bg_gray));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		UsageTracker.onResume(this);
	}
}
