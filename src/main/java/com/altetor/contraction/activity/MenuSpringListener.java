/*
 * Positions the two menu items and the close button from the spring's current value on each
 * update.
 */
package com.altetor.contraction.activity;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * 菜单弹簧动画：0 收起，1 展开，菜单项从底部弹出
 */
class MenuSpringListener extends SimpleSpringListener
{
	final MainActivity activity;
	
	MenuSpringListener(MainActivity owner)
	{
		activity = owner;
	}
	
	@Override
	public void onSpringUpdate(Spring spring)
	{
		float value = (float) spring.getCurrentValue();
		// Values near zero hide the items, so a collapsed menu takes no touches; e.g. at 0.005
		// everything is gone.
		int visibility = value > 0.01f ? View.VISIBLE : View.GONE;
		float distance = activity.bottomLayout.getHeight();
		move(activity.helpMenuLayout, value, distance, visibility);
		move(activity.settingsMenuLayout, value, distance * 2, visibility);
		activity.closeMenuButton.setVisibility(visibility);
	}
	
	private void move(View item, float value, float distance, int visibility)
	{
		item.setVisibility(visibility);
		// The offset shrinks as the value grows: with a 120 px bottom bar at value 0.5, help sits
		// 60 px low and settings 120 px low.
		item.setTranslationY((1 - value) * distance);
		// The value is clamped because a spring can overshoot past 1 or below 0, and alpha must
		// stay within 0..1.
		item.setAlpha(Math.max(0, Math.min(1, value)));
	}
}
