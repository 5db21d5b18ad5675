/*
 * Lists the signed-in user's stored inquiry questions and routes the user to login, due-date
 * entry, free inquiry or a question's detail screen. On a fresh create, checkLoginState runs a
 * fixed chain. A user id of -1 opens LoginActivity for a result. A user without an expected date
 * gets the due-date picker. Otherwise abnormal-contraction or fetal-movement extras open the
 * detail screen directly. onActivityResult repeats the chain after a successful login. Each
 * onResume re-registers the login receiver, reloads the list from the local store and calls
 * inquirySync.sync(), and onPause unregisters the receiver.
 */
package com.altetor.contraction.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.TimePicker.DueDatePicker;
import com.altetor.contraction.adapter.QuestionAdapter;
import com.altetor.contraction.data.QuestionDaoExtend;
import com.altetor.contraction.data.model.Question;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.StatusBarUtil;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.view.XListView;

import java.util.Calendar;
import java.util.List;

public class InquiryQuestionActivity extends FragmentActivity
		implements View.OnClickListener {
	/**
	 * Always the same object as this; it is set in onCreate and used as the Context for DAO calls
	 * and intents.
	 */
	FragmentActivity activity;
	/**
	 * Per-user settings from UserManager.getInstance. A user id of -1 is treated throughout as not
	 * logged in, and the object also supplies the premium flag and the expected due date.
	 */
	UserManager persist;
	NetworkHelper networkHelper;

	/**
	 * Non-null only while registered: registerLoginReceiver sets it and onPause clears it, which
	 * lets the registration guard know whether an unregister is still pending.
	 */
	private BroadcastReceiver receiver;

	private QuestionAdapter questionAdapter;

	private TextView backButton, titleText, freeInquiryButton,
			bottomInquiryButton;
	private ImageView askButton, emptyImage;
	private XListView questionList;
	private LinearLayout contentLayout, promptLayout;
	private ScrollView guideScrollView;
	InquirySync inquirySync;

	/**
	 * Must run after setContentView, since every lookup goes through findViewById. Pull refresh
	 * and load-more are switched off, so the list only changes through refreshQuestions.
	 */
	private void initViews() {
		backButton = (TextView) findViewById(R.id.title_left_text);
		titleText = (TextView) findViewById(R.id.title_middle_text);
		askButton = (ImageView) findViewById(R.id.ask);
		questionList = (XListView) findViewById(R.id.question_list);
		emptyImage = (ImageView) findViewById(R.id.empty_image);

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		promptLayout = (LinearLayout) findViewById(R.id.prompt_layout);

		guideScrollView = (ScrollView) findViewById(R.id.guide_scroll_layout);
		bottomInquiryButton = (TextView) findViewById(R.id.text_inquiry);
		freeInquiryButton = (TextView) findViewById(R.id.free_inquiry_button);

		questionList.setPullRefreshEnable(false);
		questionList.setPullLoadEnable(false);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/wawa.TTF");
		titleText.setTypeface(font);

		backButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
		bottomInquiryButton.setOnClickListener(this);
		freeInquiryButton.setOnClickListener(this);
	}

	/** 刷新问题列表. */
	final void refreshQuestions() {
		// The adapter is created once and reused; later calls only swap its data and reattach it.
		if (questionAdapter == null) {
			questionAdapter = new QuestionAdapter(InquiryQuestionActivity.this);
		}
		List<Question> questions = QuestionDaoExtend.getAllQuestions(activity,
				persist.getUserId());
		questionAdapter.setQuestions(questions);
		questionList.setAdapter(questionAdapter);
		questionAdapter.notifyDataSetChanged();
		// Re-enabled on every pass, so only the non-premium branch with questions below can leave
		// it disabled.
		askButton.setEnabled(true);
		// Non-premium users with no questions see the guide instead of the list and can ask. With
		// at least one question, the ask button is disabled and the prompt layout shows. Premium
		// users always see the list and never the prompt, and they see the empty image only when
		// there are no questions.
		if (!persist.isPremium()) {
			if (questions == null || questions.size() == 0) {
				contentLayout.setVisibility(View.GONE);
				guideScrollView.setVisibility(View.VISIBLE);
			} else {
				askButton.setEnabled(false);
				contentLayout.setVisibility(View.VISIBLE);
				guideScrollView.setVisibility(View.GONE);

				promptLayout.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.GONE);
			}
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			guideScrollView.setVisibility(View.GONE);

			promptLayout.setVisibility(View.GONE);

			if (questions == null || questions.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
			} else {
				emptyImage.setVisibility(View.GONE);
			}
		}

	}

	/** 检查登录状态.并跳转到登录页面 */
	private void checkLoginState() {
		// Runs only on a fresh create. The order is login first, then due date, then the
		// abnormal-event extras; onActivityResult reaches the later steps again once login
		// succeeds.
		if (persist.getUserId() == -1) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, Constants.LOGIN_REQUEST_CODE);
			overridePendingTransition(R.anim.zoom_enter, R.anim.still);
		} else {
			if (!persist.hasExpectedDate()) {
				showDatePicker();
			} else {
				handleIntentExtras();
			}
		}
	}

	/** 如果存在异常胎动或者宫缩.直接进入新的问题. */
	final void handleIntentExtras() {
		// The whole extras bundle is forwarded, so the detail screen reads the same
		// abnormalContraction and abnormalFetalmovement keys. No questionID is added, so it treats
		// the message as a new question.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getInt("abnormalContraction", -1) != -1) {
				Intent intent = new Intent(activity,
						InquiryQuestionDetailActivity.class);
				intent.putExtras(getIntent().getExtras());
				activity.startActivity(intent);
			}
			// This check is independent of the contraction check above, so extras carrying both an
			// interval and a fetal-movement text start the detail screen twice.
			if (!TextUtils.isEmpty(extras.getString("abnormalFetalmovement", ""))) {
				Intent intent = new Intent(this,
						InquiryQuestionDetailActivity.class);
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
			}
		}
	}

	private void openFreeInquiry() {
		Intent intent = new Intent();
		intent.setClass(this, GetFreeInquiryActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.still);
	}

	private void askQuestion() {
		if (persist.getUserId() == -1) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, Constants.LOGIN_REQUEST_CODE);
			overridePendingTransition(R.anim.zoom_enter, R.anim.still);
		} else {
			StatService.onEvent(activity, "click_question_Button", "问诊页面点击提问按钮");
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			// An empty questionID makes the detail screen send through its new-question path and
			// prefill its default text.
			extras.putString("questionID", "");
			intent.putExtras(extras);

			intent.setClass(this, InquiryQuestionDetailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.still);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask:
			askQuestion();
			break;

		// text_inquiry and free_inquiry_button both lead to the same free-inquiry screen.
		case R.id.text_inquiry:
			openFreeInquiry();
			break;

		case R.id.free_inquiry_button:
			openFreeInquiry();
			break;

		case R.id.title_left_text:
			finish();
			overridePendingTransition(0, R.anim.push_out_down);
			break;

		}
	}

	/** 显示预产期选择. */
	final void showDatePicker() {
		// Starts the picker at the stored due date when one is saved, otherwise at today.
		// Calendar.MONTH is 0-based and goes to newInstance as is, while the range below adds 1,
		// so setYearMonthRange receives 1-based months.
		Calendar calendar = Calendar.getInstance();

		if (persist.getExpectedDateOfChildbirth() != 0) {
			calendar.setTimeInMillis(persist.getExpectedDateOfChildbirth());
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DueDatePicker datePickerDialog = DueDatePicker.newInstance(
				new DateSetListener(this), year, month, day,
				DueDatePicker.DEFAULT_STYLE, false);
		// The selectable range runs from the current month to the month 280 days ahead. For
		// example, a day in mid-March gives min_month 3, and adding 280 days lands in mid-December
		// of the same year, so max_month is 12.
		calendar.setTimeInMillis(System.currentTimeMillis());
		int min_month = calendar.get(Calendar.MONTH) + 1;
		int min_year = calendar.get(Calendar.YEAR);
		calendar.add(Calendar.DAY_OF_YEAR, 280);
		int max_month = calendar.get(Calendar.MONTH) + 1;
		int max_year = calendar.get(Calendar.YEAR);
		datePickerDialog.setYearMonthRange(min_year, min_month, max_year, max_month);

		// The datepicker tag is how onCreate finds this dialog again after the screen is rebuilt.
		datePickerDialog.show(getSupportFragmentManager(), "datepicker");
	}

	/**
	 * Called from both onCreate and onResume. On a fresh start onResume follows onCreate, so the
	 * null guard keeps the receiver from being registered twice.
	 */
	private void registerLoginReceiver() {
		if (receiver != null) { // onCreate 注册的还没有注销
			return;
		}
		IntentFilter intentFilter = new IntentFilter(Constants.ACTION_LOGIN);
		receiver = new LoginStateReceiver(this);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("requestCode", requestCode + "");
		Log.i("resultCode", resultCode + "");
		// Only login results are handled. The phone result assumes data and its extras are
		// present, since both are read directly.
		if (requestCode == Constants.LOGIN_REQUEST_CODE) {
			// The Handler binds to the main thread, so posted work runs on a later turn of its
			// message loop rather than inside this callback.
			Handler handler = new Handler();
			if (resultCode == Constants.RESULT_LOGIN_PHONE) {
				String userPhone = data.getExtras().getString("userphone");
				String msg = data.getExtras().getString("moreinfo", "");
				handler.post(new LoginResultRunnable(this, userPhone, msg));
			} else if (resultCode == RESULT_OK) {
				// Applies the same due-date-then-extras order as checkLoginState after a plain
				// successful login.
				if (!persist.hasExpectedDate()) {
					handler.post(new ShowDatePickerRunnable(this));
				} else {
					handleIntentExtras();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry_question);
		activity = this;
		persist = UserManager.getInstance(activity);

		initViews();

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(
				R.color.color_bbbbbb));

		// Both helpers receive this screen and its context. inquirySync is used in onResume, so it
		// must exist before the first resume.
		inquirySync = new InquirySync(this, activity);
		networkHelper = new NetworkHelper(this, activity);
		// A picker left open before the rebuild is restored by the fragment manager under the
		// datepicker tag; the new DateSetListener points it at this instance.
		DueDatePicker datePickerDialog = (DueDatePicker) getSupportFragmentManager().findFragmentByTag("datepicker");
		if (datePickerDialog != null) { // 界面重建：接回回调
			datePickerDialog.setOnDateSetListener(new DateSetListener(this));
		}

		registerLoginReceiver();

		if (savedInstanceState == null) { // 界面重建时登录页、日期框或问诊页已经打开过
			checkLoginState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is dropped here and rebuilt by registerLoginReceiver on the next onResume.
		unregisterReceiver(receiver);
		receiver = null;
		StatService.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerLoginReceiver();
		StatService.onResume(this);
		UsageTracker.onResume(this);
		// The list is reloaded on every resume, so returning from the detail or login screen shows
		// the current stored questions.
		refreshQuestions();
		inquirySync.sync();
	}
}
