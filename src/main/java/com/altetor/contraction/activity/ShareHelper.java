/*
 * Shares plain text through Android's send chooser, so the user picks the target app each time.
 */
package com.altetor.contraction.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.altetor.contraction.R;

/**
 * 分享奖励和勋章
 */
class ShareHelper
{
	final MainActivity activity;
	private final FragmentActivity context;
	
	ShareHelper(MainActivity owner, FragmentActivity fragmentActivity)
	{
		activity = owner;
		context = fragmentActivity;
	}
	
	void share(String text)
	{
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		// createChooser shows the picker even when a default app for text is set, and the chooser
		// is started from the fragment activity passed in.
		context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
	}
}
