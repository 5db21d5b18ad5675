/*
 * Shows a static declaration page. onCreate inflates the layout, and initViews applies the asset
 * font to the title, wires the back button and loads a bundled HTML file into the WebView. Back
 * finishes the screen with a slide-out-right animation, and pause and resume are forwarded to both
 * statistics libraries.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;

public class DeclarationActivity extends Activity implements OnClickListener {
	private Context context;

	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.declaration);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.TTF");
		titleView.setTypeface(typeFace);
		backButton.setOnClickListener(this);
		webView.loadUrl("file:///android_asset/declaration.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// The animation override must follow finish so that it applies to this screen's exit.
			this.finish();
			DeclarationActivity.this.overridePendingTransition(0,
					R.anim.out_to_right);
			break;
		}
	}

	private TextView backButton;
	private TextView titleView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declaration);
		context = this;
		initViews();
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
