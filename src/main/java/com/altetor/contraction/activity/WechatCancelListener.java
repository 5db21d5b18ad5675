/*
 * Closes the official-account dialog and does nothing else.
 */
package com.altetor.contraction.activity;

import android.content.DialogInterface;

/**
 * 微信公众号对话框取消监听
 */
class WechatCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	WechatCancelListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
	}
}
