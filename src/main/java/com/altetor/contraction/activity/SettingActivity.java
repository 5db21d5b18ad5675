/*
 * Settings screen that shows the due date with the pregnancy week and day worked out from it, and
 * opens a date picker to change it. It also links to the about, feedback and declaration screens
 * and offers a switch-account dialog. The due date lives in UserManager as epoch milliseconds,
 * with 0 meaning not set. refreshDueDate redraws from that value and, when its flag is true, sends
 * it to the server through syncDueDate. It runs from initViews and again on every resume. Login
 * results come back in onActivityResult and are posted to a Handler as account-switch tasks.
 */
package com.altetor.contraction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.TimePicker.DueDatePicker;
import com.altetor.contraction.util.AppUtil;
import com.altetor.contraction.util.BrowserLauncher;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.StatusBarUtil;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.widget.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SettingActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The same object as this, set in onCreate and used as the context for analytics events and
	 * network calls.
	 */
	FragmentActivity context;

	private TextView backButton;
	private TextView titleText;

	//设置预产期
	private FrameLayout dueDateLayout;					// 预产期界面容器
	private TextView noDueDateText;							// 未设置预产期界面
	private TextView dueDateText;															// 已设置预产期界面
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");	// 日期格式
	SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

	DueDateHelper helper;
	UserManager persist;

	//头像
	private FrameLayout avatarLayout;					// 头像容器

	private TextView versionText;							// 当前版本
	private ImageView arrowImage;								// 右箭头

	//问题反馈
	private FrameLayout aboutLayout;					// 产品介绍容器
	private FrameLayout feedbackLayout;					// 问题反馈容器
	private FrameLayout declarationLayout;					// 免责声明容器
	private FrameLayout switchAccountLayout;				// 切换账号容器
	/**
	 * With change false, only the display is updated. With change true and a due date set, the
	 * value is also synced.
	 */
	final void refreshDueDate(boolean change) {

		Log.i("setExpectedChildbirthDate", "setExpectedChildbirthDate");		
		if(persist.getExpectedDateOfChildbirth() == 0L){
			// 未设置预产期
			noDueDateText.setVisibility(View.VISIBLE);
			dueDateText.setVisibility(View.GONE);			
		}else{
			// 显示预产期
			noDueDateText.setVisibility(View.GONE);
			dueDateText.setVisibility(View.VISIBLE);			
			// Clears hours, minutes and seconds from today so that only the calendar date counts
			// before the values are split into days.
			Date today = new Date(System.currentTimeMillis());
			today.setHours(0);
			today.setMinutes(0);
			today.setSeconds(0);
			// Both timestamps are divided by 86 400 000 ms, which fits in an int, and the
			// difference of the quotients is the number of whole days left.
			long dueEpochDay = persist.getExpectedDateOfChildbirth() / (1000 * 3600 * 24);
			long todayEpochDay = today.getTime() / (1000 * 3600 * 24);
			long days = dueEpochDay - todayEpochDay;
			Log.i("System.currentTimeMillis()", today.getTime()+"");
			Log.i("persist.getExpectedDateOfChildbirth()", persist.getExpectedDateOfChildbirth()+"");
			Log.i("remainingDays", days+"");
			// 孕期按280天计算
			int pregnancyWeek = (int) ((280 - days) / 7);
			int pregnancyDay = (int) ((280 - days) % 7);
			StringBuilder text = new StringBuilder();
			Date edc = new Date(persist.getExpectedDateOfChildbirth());
			text.append(getResources().getString(R.string.title_text)).append(
					getResources().getString(R.string.week_text, pregnancyWeek)).append(
					getResources().getString(R.string.day_text, pregnancyDay)).append(
					"  ").append(dateFormat.format(edc));
			dueDateText.setText(text.toString());
			if(change)syncDueDate();
		}
	}
	private void initViews(){
		backButton = (TextView) findViewById(R.id.top_back);
		titleText = (TextView) findViewById(R.id.top_title);
		dueDateLayout = (FrameLayout) findViewById(R.id.set_dueData_btn);
		noDueDateText = (TextView) findViewById(R.id.tip_text);
		dueDateText = (TextView) findViewById(R.id.dueDate);
		avatarLayout = (FrameLayout) findViewById(R.id.set_icon_btn);
		versionText = (TextView) findViewById(R.id.set_version_info);
		
		arrowImage = (ImageView)findViewById(R.id.arrow_bottom);
		aboutLayout = (FrameLayout)findViewById(R.id.app_about_btn);
		feedbackLayout = (FrameLayout) findViewById(R.id.product_feedback_btn);
		declarationLayout = (FrameLayout) findViewById(R.id.app_declaration_btn);
		switchAccountLayout = (FrameLayout) findViewById(R.id.switch_account);
		Typeface mTypeface_wawa = Typeface.createFromAsset(getAssets(), "fonts/wawa.TTF");
		titleText.setTypeface(mTypeface_wawa);
		backButton.setOnClickListener(this);				
		dueDateLayout.setOnClickListener(this);			
		aboutLayout.setOnClickListener(this);					
		feedbackLayout.setOnClickListener(this);			
		declarationLayout.setOnClickListener(this);	
		switchAccountLayout.setOnClickListener(this);
		refreshDueDate(false);
		versionText.setText(AppUtil.getVersionName()+"");
		arrowImage.setVisibility(View.GONE);	
	}	
	final void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		// The picker opens on the saved due date, or on today if none is set. The calendar is read
		// for the dialog before it is reused below.
		if(persist.getExpectedDateOfChildbirth() != 0L)calendar.setTimeInMillis(persist.getExpectedDateOfChildbirth());
		DueDatePicker datepickerdialog = DueDatePicker.newInstance(
				new DueDateSetCallback(this),
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				DueDatePicker.DEFAULT_STYLE,
				false
				);
		// Limits choices to the range from the current month to the month 280 days ahead. Months
		// are passed 1-based after adding 1 to Calendar's 0-based value. For example, from March
		// 10, adding 280 days reaches December 15, giving a range of month 3 to month 12.
		calendar.setTimeInMillis(System.currentTimeMillis());
		int minYear = calendar.get(Calendar.YEAR);
		int minMonth = calendar.get(Calendar.MONTH) + 1;
		calendar.add(Calendar.DAY_OF_YEAR, 280);
		int maxYear = calendar.get(Calendar.YEAR);
		int maxMonth = calendar.get(Calendar.MONTH) + 1;
		datepickerdialog.setYearMonthRange(minYear, minMonth, maxYear, maxMonth);
		datepickerdialog.show(getSupportFragmentManager(), "datepicker");
	}
	private void showSwitchAccountDialog(){
		StatService.onEvent(context, "click_switchAccount", "用户点击切换账号的次数");
		AlertDialogBuilder dialogBuilder=new AlertDialogBuilder(this);
		dialogBuilder.setTitle(getResources().getString(R.string.switch_curr_account));
		dialogBuilder.setMessage(getResources().getString(R.string.exit_account));
		// The confirm and cancel actions live in separate listener classes that receive this
		// activity.
		dialogBuilder.setPositiveButton(getResources().getString(R.string.confirm), new SwitchAccountConfirmListener(this));
		dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new SwitchAccountCancelListener(this));
		dialogBuilder.create().show();
	}
	/**
	 * Sends the date as yyyy-MM-dd. With no network, nothing is sent and the synced flag is left
	 * as it was. Only an exception thrown by the call itself marks the date as not synced.
	 */
	private void syncDueDate(){
		SimpleDateFormat dueDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dueDate = dueDateFormat.format(new Date(persist.getExpectedDateOfChildbirth()));
		if(BrowserLauncher.isNetworkAvailable(context)){
			try {
				ConfigLoader.updateDueDate(context,dueDate, new DueDateSyncCallback(this));
			} catch (Exception e) {
				persist.setDueDateSynced(false);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.i("requestCode", requestCode+"");
		Log.i("resultCode", resultCode+"");
		// Only LOGIN_REQUEST_CODE is handled. For a phone login, data must carry extras with
		// userphone; moreinfo defaults to an empty string. Posting to the Handler runs the task
		// after this callback returns.
		if (requestCode == com.altetor.contraction.util.Constants.LOGIN_REQUEST_CODE) {
			Handler handler = new Handler();
			if (resultCode == com.altetor.contraction.util.Constants.RESULT_LOGIN_PHONE) {
				String phone = data.getExtras().getString("userphone");
				String moreinfo = data.getExtras().getString("moreinfo", "");
				handler.post(new AccountSwitchTask(this, phone, moreinfo));
			}else if (resultCode == Activity.RESULT_OK) {
				handler.post(new AccountSwitchSuccessTask(this));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			overridePendingTransition(0, R.anim.out_to_left);
			break;
		case R.id.set_dueData_btn:
			StatService.onEvent(context, "change_EDC_time", "用户修改预产期的次数");
			showDatePicker();
			break;
		case R.id.app_about_btn:
			startActivity(new Intent(this, AboutActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.still);
			break;
		case R.id.product_feedback_btn:
			startActivity(new Intent(this, FeedbackActivityNew.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.still);
			break;
		case R.id.app_declaration_btn:
			startActivity(new Intent(this, DeclarationActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.still);
			break;	
		case R.id.switch_account:
			showSwitchAccountDialog();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		persist = UserManager.getInstance(this);
		context = this;
		initViews();
		// DueDateHelper is created after initViews, so the views already exist when it receives
		// this activity.
		helper = new DueDateHelper(this,context);
		DueDatePicker datepickerdialog = (DueDatePicker) getSupportFragmentManager().findFragmentByTag("datepicker");
		// After the activity is recreated, a picker fragment restored by the FragmentManager still
		// points at the old activity's callback. Attaching a new DueDateSetCallback lets a chosen
		// date reach this instance.
		if(datepickerdialog != null)datepickerdialog.setOnDateSetListener(new DueDateSetCallback(this)); // 界面重建：接回回调
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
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
		// Redraws without syncing, so a due date changed while this screen was hidden appears
		// again without a server call.
		refreshDueDate(false);
	}	
}
