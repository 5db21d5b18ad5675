/*
 * Offers a free inquiry through WeChat. The inquiry button shows a confirmation popup and at the
 * same time launches WeChat's main activity, so the popup is waiting when the user returns. In the
 * popup, close only hides it. Confirm marks the free inquiry as used in UserManager, forwards the
 * intent extras to InquiryQuestionActivity when they describe an abnormal contraction or fetal
 * movement, and finishes this screen.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.util.StatusBarUtil;
import com.altetor.contraction.util.UserManager;

public class GetFreeInquiryActivity extends Activity implements OnClickListener {
	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		inquiryButton = (TextView) findViewById(R.id.inquiry_button);
		popupLayout = (FrameLayout) findViewById(R.id.wechat_popup);
		closeButton = (TextView) findViewById(R.id.text_negative);
		confirmButton = (TextView) findViewById(R.id.text_positive);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.TTF");
		titleView.setTypeface(typeFace);
		backButton.setOnClickListener(this);
		inquiryButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void openWechat() {
		// The popup is made visible before WeChat opens, so it is already on screen when the user
		// comes back.
		popupLayout.setVisibility(View.VISIBLE);
		Intent intent = new Intent();
		ComponentName cmp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivityForResult(intent, 0);
	}

	private void openInquiryQuestion() {
		// The two checks run independently, and each one that passes starts its own
		// InquiryQuestionActivity; extras that match neither start nothing.
		Bundle params = getIntent().getExtras();
		if (params != null) {
			// -1 is the default when the key is absent, so a stored -1 also counts as no abnormal
			// contraction.
			if (params.getInt("abnormalContraction", -1) != -1) {
				Intent intent = new Intent(GetFreeInquiryActivity.this,
						InquiryQuestionActivity.class);
				// All extras are copied unchanged, so the question screen receives the same keys
				// this screen was started with.
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
			}
			if (!TextUtils.isEmpty(params.getString("abnormalFetalmovement", ""))) {
				Intent intent = new Intent(GetFreeInquiryActivity.this,
						InquiryQuestionActivity.class);
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			GetFreeInquiryActivity.this.finish();
			GetFreeInquiryActivity.this.overridePendingTransition(0,
					R.anim.out_to_right);
			break;
		case R.id.inquiry_button:
			openWechat();
			break;
		case R.id.text_negative:
			// Close only hides the popup and leaves the free-inquiry flag untouched.
			popupLayout.setVisibility(View.GONE);
			break;
		case R.id.text_positive:
			// The flag is saved before the question screen opens and this one finishes, so it is
			// set even when no extras match.
			userHelper.setFreeInquiryUsed(true);
			openInquiryQuestion();
			GetFreeInquiryActivity.this.finish();
			break;
		}
	}

	private UserManager userHelper;
	private TextView backButton;
	private TextView titleView;
	private TextView inquiryButton;
	private FrameLayout popupLayout;
	private TextView closeButton;
	private TextView confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_free_inquiry);
		userHelper = UserManager.getInstance(this);
		initViews();
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.base_blue));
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
