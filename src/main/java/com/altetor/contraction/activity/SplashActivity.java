/*
 * Shows a full-screen splash for half a second. After that, a task posted on a shared static
 * Handler opens ContractionActivity and finishes the splash. Destroying the splash first removes
 * the pending task.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.altetor.contraction.R;

/**
 * 启动闪屏
 */
public class SplashActivity extends Activity 
{
	
	private long delayMillis = 500; // 0.5s
	
	private static Handler handler = new Handler();
	private Runnable launchTask = new LaunchMainRunnable(this);
	
	private void scheduleLaunch()
	{
		handler.postDelayed(launchTask, delayMillis);
	}
	
	// 跳转主界面
	final void launchMain()
	{
		Intent intent = new Intent(this, ContractionActivity.class);
		startActivity(intent);
		// finish follows startActivity so back from the main screen does not return to the splash.
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.activity_splash);
		
		scheduleLaunch();
	}
	
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(launchTask); // 按返回键离开时不再打开主界面
		super.onDestroy();
	}
}
