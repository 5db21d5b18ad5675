/*
 * Sends the detail screen's inquiry requests through the config loader, and each reply comes back
 * through a QuestionCallback to onQuestion or onFailure. A success stores the returned question
 * locally, puts its id on the screen, reloads the messages and hides the loading overlay. A
 * failure shows a toast and hides the overlay. The boolean given to the callback marks text sends,
 * so only those clear the input box.
 */
package com.altetor.contraction.activity;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.altetor.contraction.R;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.UserManager;

import org.json.JSONObject;

import java.io.RandomAccessFile;

/**
 * 问诊对话的请求：提新问题、再说一句文字或图片、取回问题的对话。
 * 应答的问题存到本地，重新载入对话，收起载入中的遮罩
 */
class InquirySender {
	final InquiryQuestionDetailActivity activity;
	final Context context;

	InquirySender(InquiryQuestionDetailActivity owner, Context context) {
		activity = owner;
		this.context = context;
	}

	final void sendNewText(String text) {
		// This request is sent without a question id; the id arrives in the reply, and onQuestion
		// stores it on the screen.
		ConfigLoader.newQuestion(context, text, new QuestionCallback(this, true));
	}

	final void sendText(String text, String questionId) {
		ConfigLoader.sendSentence(context, questionId, text, null, new QuestionCallback(this, true));
	}

	// 图片文件以 base64 发出
	final void sendPicture(String location, String questionId) {
		String picture;
		try {
			RandomAccessFile file = new RandomAccessFile(location, "r");
			// The whole file is read into memory at once; any open or read error shows the picture
			// error instead of sending.
			byte[] bytes = new byte[(int) file.length()];
			file.readFully(bytes);
			file.close();
			picture = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			onFailure(context.getString(R.string.picture_error));
			return;
		}
		// The picture goes with empty text, and false leaves the input box untouched.
		ConfigLoader.sendSentence(context, questionId, "", picture, new QuestionCallback(this, false));
	}

	final void loadQuestion(String questionId) {
		ConfigLoader.getQuestion(context, questionId, new QuestionCallback(this, false));
	}

	// 服务器应答的问题：记下它的 id（新问题），存下对话；发出的文字已送达则清空输入框
	final void onQuestion(JSONObject question, boolean sentText) {
		activity.questionId = question.optString("questionid");
		InquirySync.store(context, UserManager.getInstance(context).getUserId(), question);
		if (sentText) {
			activity.inputEditText.setText("");
		}
		activity.loadMessages();
		hideLoading();
	}

	final void onFailure(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		hideLoading();
	}

	private void hideLoading() {
		activity.loadingLayout.setVisibility(View.GONE);
		if (activity.loadingAnimation != null) {
			activity.loadingAnimation.stop();
		}
	}
}
