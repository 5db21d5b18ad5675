/*
 * Wraps greenDAO queries for Sentence rows that belong to a question, with each sentence
 * identified by its question id plus its sentence time. Each public method gets the DAO from
 * DaoFactory and returns null or false, or does nothing, when it is null. addSentence uses
 * getSentence to skip duplicates. The list queries return sentences in ascending time order.
 */
package com.altetor.contraction.data;

import android.content.Context;

import de.greenrobot.dao.query.WhereCondition;

import com.altetor.contraction.data.model.Sentence;

import java.util.List;

public class SentenceDaoExtend {
	
	/**
	 * This is an insert-if-absent, not an upsert. For example, adding a sentence with question id
	 * "q" and time 1000 when a row ("q", 1000) already exists keeps the stored row unchanged, even
	 * if the new content differs.
	 */
	public static void addSentence(Context context, Sentence sentence) {
		SentenceDao sentenceDao = DaoFactory.getSentenceDao(context);
		if(sentenceDao != null) {
			Sentence current_sentence = getSentence(sentenceDao, sentence.getQuestionId(), sentence.getSentenceTime());
			if(current_sentence == null) {
				sentenceDao.insert(sentence);
			}				
		} 
	}
	
	/**
	 * Expects a non-null dao. When several rows share the same question id and time, the first one
	 * in the query result is returned.
	 */
	public static Sentence getSentence(SentenceDao dao, String questionId, long time) {
		List<Sentence> sentences = dao.queryBuilder().where(
								SentenceDao$Properties.QuestionId.eq(questionId), 
								new WhereCondition[]{SentenceDao$Properties.SentenceTime.eq(time)}).list();
		
		if(sentences != null && sentences.size() != 0) {
			return sentences.get(0);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns the question's sentences with the oldest first, which is ascending SentenceTime.
	 * Returns null, not an empty list, when the DAO is unavailable.
	 */
	public static List<Sentence> getSentenceByQuestion(Context context, String questionId) {
		List<Sentence> sentences = null;
		SentenceDao sentenceDao = DaoFactory.getSentenceDao(context);
		if(sentenceDao != null) {
			sentences = sentenceDao.queryBuilder().where(
							SentenceDao$Properties.QuestionId.eq(questionId)).orderAsc(
									SentenceDao$Properties.SentenceTime).list();
		} 	
		return sentences;
	}
	
	/**
	 * Same as getSentenceByQuestion, but keeps only the rows whose Type equals the type argument.
	 */
	public static List<Sentence> getSentenceByType(Context context, String questionId, int type) {
		List<Sentence> sentences = null;
		SentenceDao sentenceDao = DaoFactory.getSentenceDao(context);
		if(sentenceDao != null) {
			sentences = sentenceDao.queryBuilder().where(
							SentenceDao$Properties.QuestionId.eq(questionId),
								new WhereCondition[]{SentenceDao$Properties.Type.eq(type)}).orderAsc(
									SentenceDao$Properties.SentenceTime).list();
		} 	
		return sentences;
	}		
	
	/**
	 * The result is false both when no sentence matches and when the DAO is unavailable.
	 */
	public static boolean hasSentence(Context context, String questionId, long time) {
		boolean ret = false;
		SentenceDao sentenceDao = DaoFactory.getSentenceDao(context);
		if(sentenceDao != null) {
			List<Sentence> sentences = sentenceDao.queryBuilder().where(
									SentenceDao$Properties.QuestionId.eq(questionId), 
									new WhereCondition[]{SentenceDao$Properties.SentenceTime.eq(time)}).list();
			
			if(sentences != null && sentences.size() != 0) {
				ret = true;
			}
		} 
		return ret;
	}	
}
