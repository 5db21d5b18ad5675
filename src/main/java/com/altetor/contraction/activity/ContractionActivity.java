/*
 * Runs the contraction timer screen. The start/stop button drives a three-state machine (idle,
 * recording, stopped), and a ContractionTimer updates the clock while recording. Each finished
 * contraction is saved through ContractionDaoExtend and reloaded into the list. Long-pressing a
 * row asks to delete it, the back key asks to exit, and recordings that are too short or too long
 * raise confirmation dialogs. The listener classes in this package act through its package-visible
 * fields and methods (state, timer, timerTextView, progressView, resetState, refreshList), so
 * those must stay non-private.
 */
package com.altetor.contraction.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.altetor.contraction.R;
import com.altetor.contraction.adapter.ContractionAdapter;
import com.altetor.contraction.data.ContractionDaoExtend;
import com.altetor.contraction.data.model.Contraction;
import com.altetor.contraction.widget.AlertDialogBuilder;
import com.altetor.contraction.view.ProgressView;
import com.altetor.contraction.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 主界面
 */
@SuppressLint("SimpleDateFormat")
public class ContractionActivity extends FragmentActivity implements OnClickListener, OnItemLongClickListener
{
	/**
	 * State codes kept in state; stateStopped is package-visible because DeleteConfirmListener
	 * compares against it.
	 */
	private static int stateIdle = 0;
	private static int stateRecording = 1; 
	static int stateStopped = 2;
	
	/**
	 * Ceiling for one recording; startRecording resets the timer to it, and ContractionTimer
	 * subtracts the remaining time from it to get the elapsed time.
	 */
	static long maxDurationMillis = 10 * 60 * 1000; // 10分钟
	
	Context context;
	
	int state = stateIdle; // 当前状态
	/**
	 * Wall-clock start of the current recording in milliseconds, 0 when idle; the stop path
	 * measures the duration from it, not from the timer ticks.
	 */
	private long startTime = 0;
	
	// UI
	private TextView titleTextView;
	
	ProgressView progressView;
	TextView timerTextView;
	
	private TextView startEndButton; // 开始/结束
	private TextView helpButton; // 帮助
	
	private FrameLayout noteLayout;
	private TextView noteTextView;
	
	private XListView listView;
	
	private ImageView introImage;
	
	ContractionTimer timer = null;
	/**
	 * Written by ContractionTimer on each tick and set back to 0 on start and on reset.
	 */
	long elapsedMillis = 0;
	
	/**
	 * Reloaded by refreshList; onStartPressed treats element 0 as the most recent record.
	 */
	private List contractions;
	private ContractionAdapter adapter;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contraction);
		
		context = this;
		
		initViews();
	}

	// 点击事件处理
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.start_end_button:
			
			// Idle and stopped both start a new recording; only the recording state stops.
			if(state == stateIdle || state == stateStopped)
			{
				onStartPressed();
			} else {
				onStopPressed();
			}
			
			break;
			
		case R.id.help_button:
			
			Intent intent = new Intent(this, ContractionHelpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.still);
			
			break;
			
		case R.id.contraction_note_layout:
			// Tapping the note overlay hides it again; only showNote makes it visible.
			noteLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		titleTextView = (TextView) findViewById(R.id.title_textview);
		progressView = (ProgressView) findViewById(R.id.my_progress);
		timerTextView = (TextView) findViewById(R.id.timer_textview);
		startEndButton = (TextView) findViewById(R.id.start_end_button);
		helpButton = (TextView) findViewById(R.id.help_button);
		introImage = (ImageView) findViewById(R.id.introduction_text);
		noteLayout = (FrameLayout) findViewById(R.id.contraction_note_layout);
		noteTextView = (TextView) findViewById(R.id.contraction_note_textview);
		
		// Pull-to-refresh and load-more are off; the list is filled only by refreshList.
		listView = (XListView) findViewById(R.id.contractin_listview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemLongClickListener(this);
		// refreshList uses listView and introImage, so it must stay after those lookups.
		refreshList();
		
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/wawa.TTF");
		titleTextView.setTypeface(typeFace);
		
		startEndButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		
		// One timer instance is reused for every recording, ticking once per second;
		// startRecording calls reset(maxDurationMillis) on it before each start.
		timer = new ContractionTimer(this, 60 * 1000, 1000); // 60s
		
		// The progress view is given only the seconds part (0–59), so its scale is one minute.
		progressView.setMaxCount(60f); // 最大取值60s
		
		// Runs last so every view it writes has already been looked up.
		resetState();
	}
	
	/**
	 * 随时随地按回退,这个都会相应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// The base onKeyDown is not called for back, so the key gets no default handling and
			// the exit dialog decides.
			confirmExit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 退出确认
	private void confirmExit()
	{
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setMessage(getResources().getString(R.string.sure_to_exit));
		dialog.setTitle(getResources().getString(R.string.title_alert));
		dialog.setPositiveButton(getResources().getString(R.string.ok), new ExitConfirmListener(this));
		dialog.setNegativeButton(getResources().getString(R.string.cancel), new ExitCancelListener(this));
		dialog.create().show();
	}
	
	/**
	 * 初始化/重置状态
	 */
	final void resetState()
	{
		// Returns the screen to idle without touching the timer; a caller that interrupts a
		// running timer cancels it first, as ShortDurationConfirmListener does.
		state = stateIdle;
		
		titleTextView.setText(getResources().getString(R.string.contraction_tool));
		startEndButton.setTextColor(getResources().getColor(R.color.contraction_start_textcolor_selector));
		startEndButton.setText(getResources().getString(R.string.contraction_start));
		startEndButton.setBackgroundResource(R.drawable.contraction_start_btn_selector);
		
		startTime = 0;
		elapsedMillis = 0;
		timerTextView.setText("00:00");
		progressView.setCurrentCount(0);
	}
	
	// 开始
	private void startRecording()
	{
		state = stateRecording;
		
		titleTextView.setText(getResources().getString(R.string.contraction_recording));
		startEndButton.setTextColor(getResources().getColor(R.color.contraction_stop_textcolor_selector));
		startEndButton.setText(getResources().getString(R.string.stop));
		startEndButton.setBackgroundResource(R.drawable.contraction_stop_btn_selector);
		
		startTime = System.currentTimeMillis();
		elapsedMillis = 0;
		timerTextView.setText("00:00");
		progressView.setCurrentCount(0);
		
		timer.reset(maxDurationMillis);
		timer.start();
	}
	
	private void onStartPressed()
	{
		// With no saved records there is no previous end time to check, so recording starts at
		// once.
		if(contractions == null || contractions.size() == 0)
		{
			startRecording();
		} else {
			// 上次结束的时间到现在
			Contraction contraction = (Contraction) contractions.get(0); // 按时间降序
			// Example: if the last record ended 8,000 ms ago, 8000 < 10000, so a toast is shown
			// and nothing starts; at 12,000 ms recording starts.
			long interval = System.currentTimeMillis() - contraction.getEndTime();
			if(interval < 10 * 1000)
			{
				Toast.makeText(context, getResources().getString(R.string.interval_less_than_10s), Toast.LENGTH_LONG).show();
				return;
			}
			
			startRecording();
		}
	}
	
	private void onStopPressed()
	{
		long endTime = System.currentTimeMillis();
		// Under 5 s a dialog asks whether to discard. The timer keeps running while it is open,
		// and cancelling it leaves the recording in progress.
		if(endTime - startTime < 5 * 1000)
		{
			confirmShortDuration();
		} else {
			finishRecording(endTime);
		}
	}
	
	// 完成一次宫缩记录
	private void finishRecording(long endTime)
	{
		state = stateStopped;
		
		titleTextView.setText(getResources().getString(R.string.contraction_tool));
		startEndButton.setTextColor(getResources().getColor(R.color.contraction_start_textcolor_selector));
		startEndButton.setText(getResources().getString(R.string.contraction_start));
		startEndButton.setBackgroundResource(R.drawable.contraction_start_btn_selector);
		
		// saveContraction also reloads the list and may show the new record's note.
		saveContraction(startTime, endTime);
		
		timer.cancel();
		// Rounds to the nearest second by adding 0.5 before truncating. Example: 89,600 ms gives
		// 90.1 s, which is 1 minute and 30 seconds, shown as 01:30 with progress 30.
		int minutes = (int) (( (float) ((endTime - startTime) / 1000.0 + 0.5 ) / 60f));
		int seconds = (int) (( (float) ((endTime - startTime) / 1000.0 + 0.5 ) % 60f));
		timerTextView.setText(formatDuration(minutes, seconds));
		progressView.setCurrentCount(seconds);
	}
	
	/**
	 * Pads each part to two digits: (1, 5) gives "01:05"; values of 100 or more keep all their
	 * digits.
	 */
	final String formatDuration(long minutes, long seconds)
	{
		String minutesText = minutes + "";
		String secondsText = seconds + "";
		
		if(minutes < 10)
		{
			minutesText = "0" + minutes;
		}
		if(seconds < 10)
		{
			secondsText = "0" + seconds;
		}
		return minutesText + ":" + secondsText;
	}
	
	// 保存一次宫缩记录
	private void saveContraction(long startTime, long endTime)
	{
		Contraction contraction = new Contraction();
		contraction.setStartTime(startTime);
		contraction.setEndTime(endTime);
		Date startDate = new Date(startTime);
		// strDay holds the start as date plus 24-hour time to the second, not only the day.
		contraction.setStrDay(dateFormat.format(startDate));
		ContractionDaoExtend.addContraction(context, contraction);
		
		// Must run first so the adapter already holds the new data when getNoteIndex(0) reads its
		// first row.
		refreshList();
		
		// 显示最新一条记录的说明
		showNote(adapter.getNoteIndex(0));
	}
	
	// 删除确认
	private void confirmDelete(Contraction contraction, boolean isLatest)
	{
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setMessage(getResources().getString(R.string.sure_to_delete));
		dialog.setTitle(getResources().getString(R.string.title_alert));
		// isLatest travels with the listener so a confirmed delete can also clear that record's
		// result from the screen.
		dialog.setPositiveButton(getResources().getString(R.string.ok), new DeleteConfirmListener(this, contraction, isLatest));
		dialog.setNegativeButton(getResources().getString(R.string.cancel), new DeleteCancelListener(this));
		dialog.create().show();
	}
	
	// 提示宫缩持续时间太短
	private void confirmShortDuration()
	{
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setMessage(getResources().getString(R.string.duration_less_than_5s));
		dialog.setTitle(getResources().getString(R.string.title_alert));
		dialog.setPositiveButton(getResources().getString(R.string.ok), new ShortDurationConfirmListener(this));
		dialog.setNegativeButton(getResources().getString(R.string.cancel), new ShortDurationCancelListener(this));
		dialog.create().show();
	}
	
	// 宫缩持续时间太长，要主动停止
	final void confirmLongDuration()
	{
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setMessage(getResources().getString(R.string.contraction_time_too_long));
		dialog.setTitle(getResources().getString(R.string.title_alert));
		dialog.setPositiveButton(getResources().getString(R.string.ok), new LongDurationConfirmListener(this));
		// Only a confirm button is offered; what happens next is up to
		// LongDurationConfirmListener.
		dialog.setNegativeButton(null, null);
		dialog.create().show();
	}
	
	// 刷新列表
	final void refreshList()
	{
		// The adapter is created once and kept; later calls only swap its data.
		if(adapter == null)
		{
			adapter = new ContractionAdapter(this);
		}
		contractions = ContractionDaoExtend.getAllContraction(this); // 时间倒序
		adapter.setData(contractions);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// A null result counts as empty and shows the intro image instead of rows.
		if(contractions == null || contractions.size() == 0)
		{
			introImage.setVisibility(View.VISIBLE);
		} else {
			introImage.setVisibility(View.GONE);
		}
	}
	
	// 长按删除宫缩记录
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		// getContraction may return null for a position; such rows get no delete dialog.
		Contraction contraction = adapter.getContraction(position); 
		Log.i("onItemLongClick", position + "");
		if(contraction != null)
		{
			confirmDelete(contraction, adapter.isLatest(position));
		}
		return false;
	}
	
	// 点击宫缩类型显示解释
	public void showNote(final int id)
	{
		// Indices are 1-based: id 1 shows the first entry of contraction_note_array, and 0 or
		// below shows nothing.
		if(id > 0)
		{
			noteTextView.setText(getResources().getStringArray(R.array.contraction_note_array)[id - 1]);
			noteLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// Paired with StatService.onResume below so each visible period is reported.
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		StatService.onResume(this);
	}
}
