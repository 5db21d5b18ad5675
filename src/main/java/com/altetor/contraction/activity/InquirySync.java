/*
 * Pulls the signed-in user's questions from the server and mirrors them into local storage. Each
 * question is saved along with any sentences not yet stored, and a question is flagged new when a
 * new doctor answer arrives or when it was already flagged. The reply's premium flag is saved too,
 * and then the list screen refreshes. InquirySender also uses the static store method for
 * single-question replies.
 */
package com.altetor.contraction.activity;

import android.content.Context;
import android.util.Log;

import com.altetor.contraction.data.QuestionDaoExtend;
import com.altetor.contraction.data.SentenceDaoExtend;
import com.altetor.contraction.data.model.Question;
import com.altetor.contraction.data.model.Sentence;
import com.altetor.contraction.util.ConfigLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问诊列表的同步：从服务器取回当前用户的问题、医生的新回答和是否会员，存到本地，
 * 有新回答的问题标记为新，再刷新列表
 */
class InquirySync implements ConfigLoader.Callback {
	final InquiryQuestionActivity activity;
	final Context context;

	InquirySync(InquiryQuestionActivity owner, Context context) {
		activity = owner;
		this.context = context;
	}

	final void sync() {
		// A user id of -1 means no one is signed in; the network check shows its own toast when
		// offline, and then nothing is requested.
		if (activity.persist.getUserId() != -1 && activity.networkHelper.isAvailable()) {
			ConfigLoader.getQuestions(context, this);
		}
	}

	/** 把服务器上的一个问题和它还没有的对话存到本地；有新的医生回答时标记为新 */
	static void store(Context context, int userId, JSONObject json) {
		String questionId = json.optString("questionid");
		Question old = QuestionDaoExtend.getQuestionById(context, userId, questionId);
		// A flag that is already set stays set, because new answers can only add to it.
		boolean hasNew = old != null && Boolean.TRUE.equals(old.getHasNew());
		JSONArray sentences = json.optJSONArray("sentences");
		for (int i = 0; i < sentences.length(); i++) {
			JSONObject item = sentences.optJSONObject(i);
			long time = item.optLong("time");
			// Sentences are matched by question id and time, so one already stored by an earlier
			// sync is skipped and cannot raise the flag again.
			if (!SentenceDaoExtend.hasSentence(context, questionId, time)) {
				int type = item.optInt("type");
				SentenceDaoExtend.addSentence(context, new Sentence(null, questionId, time, type,
						item.optString("text"), null, false, item.optString("image"), null,
						item.optString("clinicname"), item.optString("doctorname"), null));
				hasNew |= type == Sentence.ANSWER_SENTENCE;
			}
		}
		QuestionDaoExtend.addQuestion(context, new Question(null, questionId, json.optLong("time"),
				json.optString("text"), null, userId, json.optInt("state"), hasNew));
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.persist.setPremium(result.optBoolean("premium"));
		JSONArray questions = result.optJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			store(context, activity.persist.getUserId(), questions.optJSONObject(i));
		}
		activity.refreshQuestions();
	}

	@Override
	public void onFailure(String message) {
		Log.i("InquirySync", message);
	}
}
