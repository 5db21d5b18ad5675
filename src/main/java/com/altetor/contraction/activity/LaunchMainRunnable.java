/*
 * Posted by SplashActivity's handler; running it calls launchMain to open the main screen.
 */
package com.altetor.contraction.activity;

/**
 * 启动主界面任务
 */
class LaunchMainRunnable implements Runnable 
{
	final SplashActivity splashActivity;
	
	LaunchMainRunnable(SplashActivity owner)
	{
		splashActivity = owner;
	}
	
	@Override
	public void run() 
	{
		splashActivity.launchMain();
	}
}
