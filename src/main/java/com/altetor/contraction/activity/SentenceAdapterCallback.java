/*
 * Lets the sentence list load its images through the shared image loader, using the screen's
 * display options.
 */
package com.altetor.contraction.activity;

import android.view.View;
import android.widget.ImageView;

import com.altetor.contraction.adapter.SentenceAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 对话里的图片：按问诊页的图片选项载入，点开在整页上看大图
 */
class SentenceAdapterCallback implements SentenceAdapter.Callback {
	final InquiryQuestionDetailActivity activity;

	SentenceAdapterCallback(InquiryQuestionDetailActivity owner) {
		activity = owner;
	}

	@Override
	public void displayPicture(String uri, ImageView view) {
		ImageLoader.getInstance().displayImage(uri, view, activity.imageOptions);
	}

	@Override
	public void onPictureClick(String uri) {
		// The same image view serves every enlarged picture: the new picture is loaded into it
		// first, and then the overlay is made visible.
		ImageLoader.getInstance().displayImage(uri, activity.pictureMenuImage, activity.imageOptions);
		activity.pictureMenuLayout.setVisibility(View.VISIBLE);
	}
}
