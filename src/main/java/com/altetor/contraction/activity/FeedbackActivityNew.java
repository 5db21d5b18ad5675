/*
 * A feedback screen that sends the user to WeChat instead of a form. A tap on the WeChat button
 * asks AppUtil whether WeChat is installed. If it is, the code launches WeChat's launcher activity
 * directly and copies an ID string resource to the clipboard so the user can paste it there.
 * Otherwise a toast says WeChat is missing. onCreate also tints the status bar, and pause and
 * resume feed the statistics libraries.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.util.AppUtil;
import com.altetor.contraction.util.StatusBarUtil;

public class FeedbackActivityNew extends Activity implements OnClickListener {
	private Context context;

	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		wechatButton = (ImageView) findViewById(R.id.wechat_button);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.TTF");
		titleView.setTypeface(typeFace);
		backButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
	}


	private void openWechat() {
		if(AppUtil.isWechatInstalled(context)){
			Intent intent = new Intent();
			// An explicit component targets WeChat's main entry activity, and MAIN plus LAUNCHER
			// match how the home screen opens it.
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivityForResult(intent, 0);
			// The clipboard is filled right after startActivityForResult, which only queues the
			// launch, so the text is already in place by the time WeChat comes to the front.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(getResources().getString(R.string.wechat_inquiry_id)); 
		}else{
			// Shown instead of launching when the install check fails, so no intent is started in
			// that case.
			Toast.makeText(context, context.getResources().getString(R.string.wechat_not_install), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			FeedbackActivityNew.this.overridePendingTransition(0,
					R.anim.out_to_right);
			break;
		case R.id.wechat_button:
			openWechat();
			break;
		}
	}

	private TextView backButton;
	private TextView titleView;
	private ImageView wechatButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_new);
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
