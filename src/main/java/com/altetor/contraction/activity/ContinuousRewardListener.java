/*
 * Forwards a share from the continuous-reward dialog: it logs a reward_share event with
 * StatService, its label carrying the day count, then passes the text to the owning activity's
 * shareHelper.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.widget.ContinuousRewardDialog;
import com.baidu.mobstat.StatService;

/**
 * 连续3天、7天奖励的分享
 */
class ContinuousRewardListener implements ContinuousRewardDialog.OnShareListener
{
	final MainActivity activity;
	private final int days;
	
	ContinuousRewardListener(MainActivity owner, int days)
	{
		activity = owner;
		this.days = days;
	}
	
	@Override
	public void onShare(String text)
	{
		StatService.onEvent(activity, "reward_share", "连续奖励分享_连续" + days + "次");
		activity.shareHelper.share(text);
	}
}
