/*
 * Loading the URL in the same WebView and returning true keeps link clicks inside the page instead
 * of handing them to another app.
 */
package com.altetor.contraction.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 文章里的链接在本页的 WebView 里打开
 */
class JumpWebViewClient extends WebViewClient {
	final JumpActivity activity;

	JumpWebViewClient(JumpActivity owner) {
		activity = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
