/*
 * Reports whether a network is available, and shows a short toast when it is not, so callers need
 * not report the failure themselves.
 */
package com.altetor.contraction.activity;

import android.content.Context;
import android.widget.Toast;

import com.altetor.contraction.R;
import com.altetor.contraction.util.BrowserLauncher;

/**
 * 问诊列表的网络检查：没有网络时提示用户
 */
class NetworkHelper {
	final InquiryQuestionActivity activity;
	final Context context;

	NetworkHelper(InquiryQuestionActivity owner, Context context) {
		activity = owner;
		this.context = context;
	}

	final boolean isAvailable() {
		if (BrowserLauncher.isNetworkAvailable(context)) {
			return true;
		}
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		return false;
	}
}
