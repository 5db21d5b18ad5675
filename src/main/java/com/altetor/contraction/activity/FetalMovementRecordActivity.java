package com.altetor.contraction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.altetor.contraction.R;
import com.altetor.contraction.fragment.BaseTabFragment;
import com.altetor.contraction.fragment.ChartFragment;
import com.altetor.contraction.fragment.HistoryFragment;
import com.altetor.contraction.fragment.RecordFragment;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.UserManager;
import com.altetor.contraction.view.DrawHookView;
import com.usage.analytics.UsageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three tabs (record, chart and history), each a BaseTabFragment, plus a sync button that
 * starts a sync through SyncController. onCreate builds the views and the fragment list, shows tab
 * 0, then creates the SyncController with this activity as its owner. Tab clicks go through
 * selectTab, which restyles the tab strip and swaps fragments with hide and show, so each fragment
 * is added once and kept. The fragments are told when they are shown, hidden or reselected. Sync
 * first needs a logged-in user: with no user id the login screen starts for a result, and
 * onActivityResult either hands a phone login to LoginResultTask or retries the sync. A loading
 * overlay with an animated image is shown while syncing.
 */
@SuppressLint("SimpleDateFormat")
public class FetalMovementRecordActivity extends FragmentActivity implements OnClickListener, SyncController.Owner {
	private UserManager userHelper;
	private SyncController syncer;

	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;

	/**
	 * The index in this list equals the tab index used by selectTab and updateTabStyles: 0 is
	 * RecordFragment, 1 is ChartFragment and 2 is HistoryFragment.
	 */
	List<BaseTabFragment> fragments;
	/**
	 * Null until the first selectTab; after that it is the fragment currently shown.
	 */
	private BaseTabFragment currentFragment;

	private void selectTab(int index) {
		this.selectedTab = index;
		updateTabStyles(index);
		BaseTabFragment targetFragment = fragments.get(index);
		switchFragment(targetFragment);
	}

	/**
	 * Hides the old fragment and shows the target in one transaction, adding the target only the
	 * first time so its state survives tab switches. Picking the tab already shown skips the
	 * transaction and calls onTabReselected instead.
	 */
	private void switchFragment(BaseTabFragment targetFragment) {
		if (targetFragment != currentFragment) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.out_to_left);

			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			if (!targetFragment.isAdded()) {
				// Each fragment is tagged with its class name, so every fragment class can be
				// looked up by tag in the manager.
				transaction.add(R.id.container_view, targetFragment,
						targetFragment.getClass().getName());
			}
			transaction.show(targetFragment);
			transaction.commit();
			// Runs the commit synchronously, so the show and hide have taken effect before
			// onTabHidden and onTabShown are called.
			fragmentManager.executePendingTransactions();
			if (currentFragment != null) {
				currentFragment.onTabHidden();
			}
			targetFragment.onTabShown();
		} else {
			targetFragment.onTabReselected();
		}
		currentFragment = targetFragment;
	}

	/**
	 * Resets all three tabs to gray first, then highlights only the chosen one; an index other
	 * than 0 to 2 leaves all three gray.
	 */
	private void updateTabStyles(int index) {
		firstTab.setTextColor(getResources().getColor(R.color.blue_text));
		firstTab.setBackgroundResource(R.drawable.recgray_tab);
		secondTab.setTextColor(getResources().getColor(R.color.blue_text));
		secondTab.setBackgroundResource(R.drawable.mincgray_tab);
		thirdTab.setTextColor(getResources().getColor(R.color.blue_text));
		thirdTab.setBackgroundResource(R.drawable.histgray_tab);
		switch (index) {
		case 0:
			firstTab.setTextColor(getResources().getColor(R.color.light_text));
			firstTab.setBackgroundResource(R.drawable.recpurple_tab);
			break;
		case 1:
			secondTab.setTextColor(getResources().getColor(R.color.light_text));
			secondTab.setBackgroundResource(R.drawable.mincpurple_tab);
			break;
		case 2:
			thirdTab.setTextColor(getResources().getColor(R.color.light_text));
			thirdTab.setBackgroundResource(R.drawable.histpurple_tab);
			break;
		}
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		syncButton = (TextView) findViewById(R.id.sync_button);
		loadingLayout = (FrameLayout) findViewById(R.id.history_loading);
		loadingImage = (ImageView) findViewById(R.id.history_loading_image);
		hookView = (DrawHookView) findViewById(R.id.history_loading_hook);
		titleView = (TextView) findViewById(R.id.title);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.TTF");
		titleView.setTypeface(typeFace);
		firstTab = ((TextView) this.findViewById(R.id.shuddering_record));
		secondTab = ((TextView) this.findViewById(R.id.counter));
		thirdTab = ((TextView) this.findViewById(R.id.history));
		backButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);
		// The list is filled in tab order; selectTab reads it by index, so it must exist before
		// the first selectTab.
		fragments = new ArrayList<BaseTabFragment>();
		fragments.add(new RecordFragment());
		fragments.add(new ChartFragment());
		fragments.add(new HistoryFragment());
	}

	int selectedTab = 0;

	/**
	 * A user id of -1 means no login, so the login screen opens for a result instead of syncing,
	 * and onActivityResult picks the flow up again.
	 */
	private void startSync() {
		StatService.onEvent(activity, "click_sync_history", "用户在历史页点击同步的次数");
		// Not logged in yet: ask for login first
		if (userHelper.getUserId() == -1) {
			Intent goLogin = new Intent(FetalMovementRecordActivity.this,
					LoginActivity.class);
			startActivityForResult(goLogin, Constants.LOGIN_REQUEST_CODE);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.still);
		} else {
			beginSync();
		}
	}

	/**
	 * Starts the sync and then shows the overlay; within this class, the overlay is hidden again
	 * only by hideLoading, directly or through showSyncDone.
	 */
	final void beginSync() {
		StatService.onEvent(activity, "begin_sync_history", "用户在历史页实际同步的次数");
		syncer.sync();
		showLoading();
	}

	private TextView backButton;
	private TextView titleView;
	private TextView syncButton;

	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		// The image's drawable must be an AnimationDrawable from the layout, otherwise this cast
		// throws.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.start();
	}

	public void showSyncDone() {
		hideLoading();
		hookView.reset();
	}

	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.stop();
	}

	private FrameLayout loadingLayout;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	private DrawHookView hookView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("requestCode", requestCode + "");
		Log.i("resultCode", resultCode + "");
		// Only the login request is handled. A phone login returns the phone and an optional extra
		// string that defaults to empty. A plain RESULT_OK calls startSync again, which checks the
		// user id once more before syncing.
		if (requestCode == Constants.LOGIN_REQUEST_CODE) {
			if (resultCode == Constants.RESULT_LOGIN_PHONE) {
				// For this result code, data and its extras are read without checks, so both must
				// be present.
				String userPhone = data.getExtras().getString("userphone");
				String moreInfo = data.getExtras().getString("moreinfo", "");
				Handler handler = new Handler();
				// Posting to a Handler on the main thread defers the task until after
				// onActivityResult has returned.
				handler.post(new LoginResultTask(this, userPhone, moreInfo));
			} else if (resultCode == RESULT_OK) {
				startSync();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			FetalMovementRecordActivity.this.overridePendingTransition(0,
					R.anim.out_to_right);
			break;
		case R.id.shuddering_record:
			selectTab(0);
			break;
		case R.id.counter:
			StatService.onEvent(activity, "chart_click", "点击查看趋势图次数");
			selectTab(1);
			break;
		case R.id.history:
			selectTab(2);
			break;
		case R.id.sync_button:
			startSync();
			break;
		}
	}

	/**
	 * The same object as this, stored as a FragmentActivity and passed to the statistics calls and
	 * UserManager.
	 */
	FragmentActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		userHelper = UserManager.getInstance(activity);
		initViews();
		// initViews must run first, because it creates the tab views and fragment list that
		// selectTab uses.
		selectTab(selectedTab);
		// syncer is created after the first tab is shown; it is first used from a sync button
		// click, which cannot happen before onCreate ends.
		syncer = new SyncController(this, activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		UsageTracker.onResume(this);
	}
}
