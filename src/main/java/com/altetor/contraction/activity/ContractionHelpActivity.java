/*
 * A static help page for contraction timing; the back button and the system back key both leave
 * through onBackPressed.
 */
package com.altetor.contraction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.altetor.contraction.R;

/**
 * 宫缩计时帮助
 */
public class ContractionHelpActivity extends Activity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contraction_help);
		
		findViewById(R.id.back_button).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		onBackPressed();
	}
	
	@Override
	public void onBackPressed()
	{
		// The transition is set after super, so it replaces the default exit animation with the
		// slide out to the right.
		super.onBackPressed();
		overridePendingTransition(R.anim.still, R.anim.out_to_right);
	}
}
