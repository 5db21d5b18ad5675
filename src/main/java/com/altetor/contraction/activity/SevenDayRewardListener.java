package com.altetor.contraction.activity;

import com.altetor.contraction.widget.ContinuousRewardDialog;
import com.baidu.mobstat.StatService;

/**
 * 连续7天奖励的分享
 */
class SevenDayRewardListener implements ContinuousRewardDialog.OnShareListener
{
	final MainActivity activity;
	
	SevenDayRewardListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onShare(String text)
	{
		StatService.onEvent(activity, "reward_share", "连续奖励分享_连续7次");
		activity.shareHelper.share(text);
	}
}
