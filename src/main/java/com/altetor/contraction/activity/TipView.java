/*
 * Holds a single popup with a fixed text tip; it is built once in the constructor and shown below
 * an anchor view on request.
 */
package com.altetor.contraction.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altetor.contraction.R;

/**
 * 问诊按钮旁的提示：医生回复了
 */
class TipView
{
	final MainActivity activity;
	private final PopupWindow popup;
	
	TipView(MainActivity owner, Context context)
	{
		activity = owner;
		TextView tip = new TextView(context);
		tip.setText(R.string.inquiry_answer_tip);
		tip.setBackgroundColor(context.getResources().getColor(R.color.title_background));
		tip.setTextColor(context.getResources().getColor(R.color.white));
		// Padding is given in raw pixels, not dp, so the tip looks tighter on dense screens.
		tip.setPadding(16, 8, 16, 8);
		popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	void show(View anchor)
	{
		// The check stops repeated calls from showing the same popup again while it is already up.
		if (!popup.isShowing())
		{
			popup.showAsDropDown(anchor);
		}
	}
	
	void dismiss()
	{
		popup.dismiss();
	}
}
