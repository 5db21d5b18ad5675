/*
 * Collects free-text feedback and submits it with the stored user phone through
 * ConfigLoader.sendFeedback. A FeedbackCallback bound to this activity receives the outcome. An
 * empty input only shows a toast and keeps the screen open. If the submit call itself throws, a
 * failure toast is shown and the screen closes with the slide-out animation. Back closes the
 * screen the same way.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.UserManager;

public class FeedbackActivity extends Activity implements OnClickListener {
	Context context;

	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		submitButton = (TextView) findViewById(R.id.submit_button);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.TTF");
		titleView.setTypeface(typeFace);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void submitFeedback() {
		String content = feedbackInput.getText().toString();
		// TextUtils.isEmpty is true only for null or zero length, so input made only of spaces is
		// still sent.
		if (TextUtils.isEmpty(content)) {
            Toast.makeText(this.context, this.getResources().getString(R.string.feedback_empty_alert),
					Toast.LENGTH_LONG).show();
		} else {
			try {
				// This branch does not finish the activity when the call returns normally; only
				// the exception path below closes the screen here.
				ConfigLoader.sendFeedback(this, content,
						UserManager.getInstance(this).getUserPhone(), new FeedbackCallback(this));
			} catch (Exception e) {
				// The toast uses the stored context, so it still shows after finish is called on
				// the next line.
				Toast.makeText(this.context,
						this.getResources().getString(R.string.feedback_failed),
						Toast.LENGTH_LONG).show();
				this.finish();
				FeedbackActivity.this.overridePendingTransition(0,
						R.anim.out_to_right);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			FeedbackActivity.this.overridePendingTransition(0,
					R.anim.out_to_right);
			break;
		case R.id.submit_button:
			submitFeedback();
			break;
		}
	}

	private TextView backButton;
	private TextView titleView;
	private EditText feedbackInput;
	private TextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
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
