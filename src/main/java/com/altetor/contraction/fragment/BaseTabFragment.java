/*
 * Base for the tabs of the fetal movement screen: subclasses supply refresh, and the tab host
 * calls onTabShown or onTabReselected, which reload only once the view exists.
 */
package com.altetor.contraction.fragment;

import android.support.v4.app.Fragment;

import com.altetor.contraction.util.UserManager;

/**
 * 胎动记录页的一个标签：显示当前用户（未登录为 -1）的胎动记录，每次切换到它或再次点它时重新读取
 */
public abstract class BaseTabFragment extends Fragment {

	// 重新读取并显示这个标签的记录
	abstract void refresh();

	final int userId() {
		return UserManager.getInstance(getActivity()).getUserId();
	}

	public void onTabShown() {
		// 第一次显示时界面还没建好，建好时 onCreateView 会读取
		if (getView() != null) {
			refresh();
		}
	}

	public void onTabHidden() {
		// 离开时没有要保存的东西
	}

	public void onTabReselected() {
		onTabShown();
	}
}
