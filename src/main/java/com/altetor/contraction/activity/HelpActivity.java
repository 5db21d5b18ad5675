/*
 * A help screen whose button opens a dialog that points the user to a settings page. The dialog is
 * built with the project's AlertDialogBuilder, using a title, message and button texts from
 * resources. Its two buttons are handled by listener objects that receive this activity. Back
 * closes the screen with its own exit animation, and pause and resume are forwarded to the
 * statistics libraries.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.altetor.contraction.R;
import com.altetor.contraction.widget.AlertDialogBuilder;
import com.usage.analytics.UsageTracker;

public class HelpActivity extends Activity implements OnClickListener {
	Context context;

	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		helpButton = (ImageView) findViewById(R.id.help_button);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.TTF");
		titleView.setTypeface(typeFace);
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	private void showHelpDialog() {
		// A new dialog is built and shown on every tap, and no reference to it is kept.
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
		dialogBuilder.setTitle(getResources().getString(R.string.navigate_setting));
		dialogBuilder.setMessage(getResources()
				.getString(R.string.need_help_description));
		dialogBuilder.setPositiveButton(getResources().getString(R.string.setting),
				new HelpPositiveListener(this));
		dialogBuilder.setNegativeButton(getResources().getString(R.string.next_time),
				new HelpNegativeListener(this));
		dialogBuilder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			HelpActivity.this.overridePendingTransition(0,
					R.anim.recall_animation_leave);
			break;
		case R.id.help_button:
			showHelpDialog();
			break;
		}
	}

	private TextView backButton;
	private TextView titleView;
	private ImageView helpButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// Stored as a plain field; the shown methods of this class pass this directly instead.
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
