/*
 * Handles the confirm button of the official-account dialog: with WeChat installed, it copies the
 * account id string to the clipboard and opens WeChat's launcher screen so the user can paste it
 * there; otherwise it shows a not-installed toast.
 */
package com.altetor.contraction.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.altetor.contraction.R;
import com.altetor.contraction.util.AppUtil;

/**
 * 微信公众号对话框确认：复制公众号，打开微信
 */
class WechatConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	WechatConfirmListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		dialog.dismiss();
		if (AppUtil.isWechatInstalled(activity))
		{
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(activity.getString(R.string.wechat_inquiry_id));
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The explicit component targets WeChat's launcher activity, which is why the install
			// check guards startActivity, and NEW_TASK starts it in its own task.
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, activity.getString(R.string.wechat_not_install), Toast.LENGTH_LONG).show();
		}
	}
}
