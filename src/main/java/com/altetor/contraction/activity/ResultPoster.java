/*
 * After a phone login on the main screen, shows a toast with the phone and the server's note, then
 * starts the main screen's background sync under the new account.
 */
package com.altetor.contraction.activity;

import android.widget.Toast;

import com.altetor.contraction.R;

/**
 * 首页上手机号登录后：告诉用户登录的账号，接着同步（未登录时的记录交给这个账号）
 */
class ResultPoster implements Runnable
{
	final MainActivity activity;
	private final String phone;
	private final String moreInfo;
	
	ResultPoster(MainActivity owner, String userPhone, String info)
	{
		activity = owner;
		phone = userPhone;
		moreInfo = info;
	}
	
	@Override
	public void run()
	{
		Toast.makeText(activity, activity.getResources().getString(R.string.account_switched, phone, moreInfo), Toast.LENGTH_LONG).show();
		activity.syncTask.sync();
	}
}
