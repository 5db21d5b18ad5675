/*
 * Shows one inquiry conversation and lets the user send text or pictures into it, or start a new
 * question when no question id was passed. onCreate binds the views and then reads the launch
 * extras. These may prefill the input with a contraction summary, a fetal-movement text or the
 * default begin_ask text. Each onResume registers a broadcast receiver, reloads the stored
 * sentences, calls setHasNew(false) on the question and decides whether the input bar stays
 * visible. Sending goes through InquirySender and shows a loading overlay. Pictures come from a
 * chooser activity that hands back either a gallery pick or a camera capture.
 */
package com.altetor.contraction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.usage.analytics.UsageTracker;
import com.altetor.contraction.R;
import com.altetor.contraction.adapter.SentenceAdapter;
import com.altetor.contraction.data.QuestionDaoExtend;
import com.altetor.contraction.data.SentenceDaoExtend;
import com.altetor.contraction.data.model.Question;
import com.altetor.contraction.data.model.Sentence;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.FileUtils;
import com.altetor.contraction.util.KeyboardUtil;
import com.altetor.contraction.util.StatusBarUtil;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.view.XListView;
import com.altetor.contraction.widget.SelectPicPopupWindow;

import java.io.File;
import java.util.Date;
import java.util.List;

public class InquiryQuestionDetailActivity extends FragmentActivity implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * A new receiver is created on every onResume and unregistered in onPause, so the two calls
	 * must stay paired.
	 */
	private BroadcastReceiver receiver;

	private Context context;
	private UserManager persist;
	private SentenceAdapter sentenceAdapter;
	InquirySender inquirySender;

	/**
	 * Image loader options: disk cache only, rounded corners of radius 5, a placeholder while
	 * loading and a fallback image on failure; built in initExtras.
	 */
	DisplayImageOptions imageOptions;

	ImageView loadingImage, pictureMenuImage;
	/**
	 * An empty string means a new question, so sending uses sendNewText and no stored sentences
	 * are loaded.
	 */
	String questionId;
	AnimationDrawable loadingAnimation;
	FrameLayout loadingLayout, pictureMenuLayout;

	private TextView backButton, titleText, clinicInfoText;
	TextView sendTextButton;
	private ImageView sendPictureButton;
	EditText inputEditText;
	private XListView messageList;
	private LinearLayout bottomLayout;

	/**
	 * interval is in seconds. For example, 185 gives 3 minutes and 5 seconds, and each part is
	 * appended with its unit string only when it is non-zero.
	 */
	private String buildContractionQuestion(int interval) {
		int minutes = interval / 60;
		int seconds = interval % 60;
		StringBuilder sb = new StringBuilder();
		if (minutes > 0) {
			sb.append(minutes
					+ context.getResources().getString(R.string.happen_minute));
		}
		if (seconds > 0) {
			sb.append(seconds
					+ context.getResources().getString(R.string.happen_second));
		}
		// Truncated to local midnight through the Date hour, minute and second setters;
		// milliseconds are left as they were.
		long dayTime = System.currentTimeMillis();
		Date dayDate = new Date(dayTime);
		dayDate.setHours(0);
		dayDate.setMinutes(0);
		dayDate.setSeconds(0);
		dayTime = dayDate.getTime();
		long childbirthTime = persist.getExpectedDateOfChildbirth();
		// Both times become whole-day counts by integer division before subtracting, giving the
		// days left until the stored due date.
		long remainingDays = (childbirthTime / DateUtils.DAY_IN_MILLIS - dayTime / DateUtils.DAY_IN_MILLIS);
		Log.i("System.currentTimeMillis()", dayTime + "");
		Log.i("persist.getExpectedDateOfChildbirth()", persist.getExpectedDateOfChildbirth() + "");
		Log.i("remainingDays", remainingDays + "");
		// The due date is taken as day 280, so elapsed days are 280 minus the days left. For
		// example, with 40 days left, 240 days give 34 weeks and 2 days.
		int week = (int) ((280 - remainingDays) / 7);
		int day = (int) ((280 - remainingDays) % 7);
		String value = getResources().getString(
				R.string.duration_dates_week_format, week)
				+ getResources().getString(R.string.duration_dates_day_format,
						day);

		// The final text fills begin_mupi_text with the week/day string first and the interval
		// string second.
		String text = getResources()
				.getString(R.string.begin_mupi_text, value,
						sb.toString());

		return text;
	}

	/** 提取从消息列表页传过来的Extra, questionId等 */
	private void initExtras() {
		// Requires an intent that carries extras; askQuestion and handleIntentExtras in the list
		// screen both supply them.
		Bundle extras = getIntent().getExtras();
		questionId = extras.getString("questionID", "");
		Log.i("questionID", questionId);

		int contractionInterval = extras.getInt("abnormalContraction", -1);
		String fetalMovement = extras.getString("abnormalFetalmovement", "");
		if (contractionInterval != -1) {
			String text = buildContractionQuestion(contractionInterval);
			inputEditText.setText(text);
		}
		// Checked after the contraction case, so a fetal-movement text replaces a contraction
		// summary when both are present.
		if (!TextUtils.isEmpty(fetalMovement)) {
			inputEditText.setText(fetalMovement);
		}

		// The default prompt is used only for a new question with neither abnormal event.
		if (TextUtils.isEmpty(questionId) && contractionInterval == -1 && TextUtils.isEmpty(fetalMovement)) {
			inputEditText.setText(getResources().getString(R.string.begin_ask));
		}

		// Created here, after the views exist, because sendText, onResume and the picture results
		// all call into it.
		inquirySender = new InquirySender(this, context);
		imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.bg_default_big_failed)
				.showImageOnLoading(R.drawable.bg_default_big)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	/** 初始化各个View. */
	private void initViews() {
		backButton = (TextView) findViewById(R.id.title_left_text);
		titleText = (TextView) findViewById(R.id.title_middle_text);
		clinicInfoText = (TextView) findViewById(R.id.clinic_info);
		messageList = (XListView) findViewById(R.id.message_list);
		sendPictureButton = (ImageView) findViewById(R.id.send_picture_button);
		sendTextButton = (TextView) findViewById(R.id.send_text_button);
		inputEditText = (EditText) findViewById(R.id.input_message);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

		loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
		loadingImage = (ImageView) findViewById(R.id.loading_image);

		pictureMenuLayout = (FrameLayout) findViewById(R.id.picture_menu_layout);
		pictureMenuImage = (ImageView) findViewById(R.id.picture_menu_image);

		inputEditText.addTextChangedListener(new InputTextWatcher(this));

		inputEditText.setOnTouchListener(this);

		messageList.setPullRefreshEnable(false);
		messageList.setPullLoadEnable(false);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/wawa.TTF");
		titleText.setTypeface(font);

		backButton.setOnClickListener(this);
		sendPictureButton.setOnClickListener(this);
		sendTextButton.setOnClickListener(this);
		loadingLayout.setOnClickListener(this);
		pictureMenuLayout.setOnClickListener(this);
	}

	/** 载入消息列表. */
	final void loadMessages() {
		// The adapter and its callback are made once and reused across resumes.
		if (sentenceAdapter == null) {
			sentenceAdapter = new SentenceAdapter(this);
			final SentenceAdapterCallback callback = new SentenceAdapterCallback(
					this);
			sentenceAdapter.setCallback(callback);
		}

		List<Sentence> sentences = null;
		// Only an existing question has stored sentences. Opening it also sets hasNew to false and
		// writes the question back.
		if (!TextUtils.isEmpty(questionId)) {
			sentences = SentenceDaoExtend.getSentenceByQuestion(context,
					questionId);
			Question question = QuestionDaoExtend.getQuestionById(context,
					persist.getUserId(), questionId);
			if (question != null) {
				question.setHasNew(false);
				QuestionDaoExtend.update(context, question);
			}
		}

		if (sentences == null || sentences.size() == 0) {
			clinicInfoText.setVisibility(View.GONE);
		} else {
			// Walks back from the newest sentence to the most recent one carrying both a clinic
			// and a doctor name. It stops at index 0, so when no sentence has both, the check
			// below hides the label. The literal text null counts the same as empty.
			int idx = sentences.size() - 1;
			String clinicName = sentences.get(idx).getClinicName();
			String doctorName = sentences.get(idx).getDoctorName();
			while ((TextUtils.isEmpty(clinicName) || TextUtils.isEmpty(doctorName))
					&& idx > 0) {
				idx--;
				clinicName = sentences.get(idx).getClinicName();
				doctorName = sentences.get(idx).getDoctorName();
			}
			if (TextUtils.isEmpty(clinicName) || TextUtils.isEmpty(doctorName)
					|| clinicName.equals("null") || doctorName.equals("null")) {
				clinicInfoText.setVisibility(View.GONE);
			} else {
				clinicInfoText.setText(getResources().getString(
						R.string.answered_by_doctor_clinic,
						clinicName, doctorName));

				clinicInfoText.setVisibility(View.VISIBLE);
			}
		}

		// Sentences may be null here for a new question. The list is then scrolled to getCount() -
		// 1 so the newest message is in view.
		sentenceAdapter.setSentences(sentences);
		messageList.setAdapter(sentenceAdapter);
		sentenceAdapter.notifyDataSetChanged();
		messageList.setSelection(sentenceAdapter.getCount() - 1);
	}

	private void sendText() {
		String text = inputEditText.getText().toString().trim();
		StatService.onEvent(context, "inquiry_send_text", "问诊发送文字");
		if (TextUtils.isEmpty(questionId)) {
			inquirySender.sendNewText(text);
		} else {
			inquirySender.sendText(text, questionId);
		}
		// The overlay stays visible after this method returns. The loading image's drawable must
		// be an AnimationDrawable, or the cast throws.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.start();
		KeyboardUtil.hideKeyboard(inputEditText);
	}

	private void openPicturePopup() {
		Intent intent = new Intent(this, SelectPicPopupWindow.class);
		startActivityForResult(intent, Constants.REQUEST_PICK_PHOTO_MENU);
	}

	/** 注册广播接收器. */
	private void registerUpdateReceiver() {
		// Listens for the same ACTION_LOGIN broadcast as the list screen.
		IntentFilter intentFilter = new IntentFilter(Constants.ACTION_LOGIN);
		receiver = new UpdateReceiver(this);
		registerReceiver(receiver, intentFilter);
	}

	/** 从相册拾取照片. */
	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, Constants.REQUEST_GALLERY);
	}

	/** 使用相机. */
	private void takePhoto() {
		// Camera capture needs mounted external storage, because the photo is written to a file
		// there.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String filePath = FileUtils.getCacheDir();
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// onActivityResult rebuilds this exact string to find the photo, so both sites must
			// stay in step; every capture reuses the same file name and replaces the previous
			// image.
			filePath = filePath + "image.jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(filePath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// MediaStore.EXTRA_VIDEO_QUALITY表示录制视频质量，1相对较高，0较低，并不表示录制时间长短
			startActivityForResult(intent, Constants.REQUEST_CAMERA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chooser activity only reports which source was picked. The actual pick or capture
		// starts from here and comes back under its own request code.
		if (requestCode == Constants.REQUEST_PICK_PHOTO_MENU) {
			if (resultCode == Constants.RESULT_PICK_GALLERY) {
				pickFromGallery();
			} else if (resultCode == Constants.RESULT_TAKE_PHOTO) {
				takePhoto();
			}
		} else if (requestCode == Constants.REQUEST_GALLERY) {
			// 取消选择时没有返回数据
			if (resultCode == RESULT_OK && data != null) {
				// The content Uri is turned into a file path before it is handed to the sender.
				Uri uri = data.getData();
				String location = FileUtils.getPathFromUri(context, uri);
				inquirySender.sendPicture(location, questionId);

				loadingLayout.setVisibility(View.VISIBLE);
				loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
				loadingAnimation.start();
			}
		} else if (requestCode == Constants.REQUEST_CAMERA && resultCode == RESULT_OK) {
			String filePath = FileUtils.getCacheDir() + "image.jpg";
			File temp = new File(filePath);
			inquirySender.sendPicture(temp.getAbsolutePath(), questionId);

			loadingLayout.setVisibility(View.VISIBLE);
			loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
			loadingAnimation.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.send_picture_button:
			StatService.onEvent(context, "click_send_picture", "问诊点击发送图片按钮");
			openPicturePopup();
			break;

		case R.id.send_text_button:
			sendText();
			break;

		// Tapping anywhere on the picture overlay closes it.
		case R.id.picture_menu_layout:
			pictureMenuLayout.setVisibility(View.GONE);
			break;

		case R.id.title_left_text:
			finish();
			overridePendingTransition(0, R.anim.push_out_down);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry_question_detail);
		context = this;
		// initViews must come before initExtras, which writes into inputEditText and builds
		// inquirySender.
		persist = UserManager.getInstance(context);

		initViews();
		initExtras();

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(
				R.color.color_bbbbbb));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with registerUpdateReceiver in onResume. The adapter is released on every pause
		// and gets fresh data from loadMessages on the next resume.
		unregisterReceiver(receiver);
		if (sentenceAdapter != null) {
			sentenceAdapter.release();
		}
		StatService.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerUpdateReceiver();
		StatService.onResume(this);
		UsageTracker.onResume(this);
		loadMessages();
		// State 5 hides the input bar. For any other state, or a question not found locally, the
		// bar is shown and inquirySender.loadQuestion is called for this id. A new question always
		// shows the bar.
		if (!TextUtils.isEmpty(questionId)) {
			Question question = QuestionDaoExtend.getQuestionById(context,
					persist.getUserId(), questionId);
			if (question != null && question.getQuestionState() == 5) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				inquirySender.loadQuestion(questionId);
			}
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.input_message:
			// Only the touch-down shows the cursor and keyboard. Returning false lets the EditText
			// handle the touch as usual.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				inputEditText.setCursorVisible(true);
				KeyboardUtil.showKeyboard(inputEditText);
			}
			break;
		}
		return false;
	}

}
