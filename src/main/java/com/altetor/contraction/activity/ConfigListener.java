/*
 * Applies remote settings to the local preferences only when the server's config version is newer
 * than the stored one. Each missing key keeps its current local value, and the new version is
 * saved last. Failures are only logged.
 */
package com.altetor.contraction.activity;

import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.LogUtil;
import com.altetor.contraction.util.UserManager;

import org.json.JSONObject;

/**
 * 远程参数：比本机新时保存
 */
class ConfigListener implements ConfigLoader.Callback
{
	final MainActivity activity;
	
	ConfigListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onSuccess(JSONObject config)
	{
		UserManager preferences = activity.preferences;
		int version = config.optInt("version");
		// The check is strictly greater: stored 3 with remote 5 applies the settings and saves 5,
		// while remote 3, or a missing version read as 0, changes nothing.
		if (version > preferences.getConfigVersion())
		{
			preferences.setMinInterval(config.optInt("min_interval", preferences.getMinInterval()));
			preferences.setSilentPlaybackOn(config.optBoolean("silent_play", preferences.isSilentPlaybackOn()));
			preferences.setResultHintEnabled(config.optBoolean("result_hint", preferences.isResultHintEnabled()));
			preferences.setThreeDayRewardOn(config.optBoolean("reward_three", preferences.isThreeDayRewardOn()));
			preferences.setSevenDayRewardOn(config.optBoolean("reward_seven", preferences.isSevenDayRewardOn()));
			// The version is saved after the settings, so the same version is not applied again.
			preferences.setConfigVersion(version);
		}
	}
	
	@Override
	public void onFailure(String message)
	{
		LogUtil.d("config: " + message);
	}
}
