/*
 * Connects the medal dialog to the main screen. Sharing logs a statistics event tagged with the
 * medal type and opens the share chooser, and closing moves on to the continuous-reward check.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.widget.ShowMedalDialog;
import com.baidu.mobstat.StatService;

/**
 * 勋章弹框：分享勋章，关闭后再看连续奖励
 */
class MedalDialogCallback implements ShowMedalDialog.Callback
{
	final MainActivity activity;
	private final int medalType;
	
	MedalDialogCallback(MainActivity owner, int medal)
	{
		activity = owner;
		medalType = medal;
	}
	
	@Override
	public void onShare(String text)
	{
		StatService.onEvent(activity, "medal_share", "勋章分享_" + medalType);
		activity.shareHelper.share(text);
	}
	
	@Override
	public void onClose()
	{
		activity.checkContinuousReward();
	}
}
