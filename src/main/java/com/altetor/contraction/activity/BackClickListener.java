/*
 * The title bar's back button goes through onBackPressed, so any back-key override in the page
 * applies to it too.
 */
package com.altetor.contraction.activity;

import android.view.View;

/**
 * 标题栏的返回：与返回键相同
 */
class BackClickListener implements View.OnClickListener {
	final JumpActivity activity;

	BackClickListener(JumpActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
