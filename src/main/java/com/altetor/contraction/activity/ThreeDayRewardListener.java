package com.altetor.contraction.activity;

import com.altetor.contraction.widget.ContinuousRewardDialog;
import com.baidu.mobstat.StatService;

/**
 * 连续3天奖励的分享
 */
class ThreeDayRewardListener implements ContinuousRewardDialog.OnShareListener
{
	final MainActivity activity;
	
	ThreeDayRewardListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onShare(String text)
	{
		StatService.onEvent(activity, "reward_share", "连续奖励分享_连续3次");
		activity.shareHelper.share(text);
	}
}
