/*
 * Wraps greenDAO queries for stored Question rows, where a question is identified by the pair of
 * user id and question id. Each public method gets the DAO from DaoFactory and does nothing when
 * it is null, returning null or false instead. addQuestion and update both use getQuestion to find
 * the stored row, then copy only the has-new flag and the state onto it before saving. addQuestion
 * also inserts the given object when no row matches.
 */
package com.altetor.contraction.data;

import android.content.Context;

import de.greenrobot.dao.query.WhereCondition;

import com.altetor.contraction.data.model.Question;

import java.util.List;

public class QuestionDaoExtend {
	
	/**
	 * Works as an upsert keyed on user id and question id. When a row already exists, only hasNew
	 * and questionState are taken from the argument, so any other changed field on it is not
	 * saved.
	 */
	public static void addQuestion(Context context, Question question) {
		QuestionDao questionDao = DaoFactory.getQuestionDao(context);
		if(questionDao != null) {
			// The lookup uses the id pair rather than the primary key, so the argument does not
			// need to carry the stored row's key.
			Question current_question = getQuestion(questionDao, question.getUserID(), question.getQuestionId());
			if(current_question == null) {
				questionDao.insert(question);
			}
			else {
				current_question.setHasNew(question.getHasNew());
				current_question.setQuestionState(question.getQuestionState());
				questionDao.update(current_question);
			}	
		} 
	}
	
	/**
	 * Returns null, not an empty list, when the DAO is unavailable. Otherwise it returns all of
	 * the user's questions, with the highest QuestionTime first.
	 */
	public static List<Question> getAllQuestions(Context context, int userId) {
		List<Question> questions = null;
		QuestionDao questionDao = DaoFactory.getQuestionDao(context);
		if(questionDao != null) {
			questions = questionDao.queryBuilder().where(
						QuestionDao$Properties.UserID.eq(userId)).orderDesc(
							QuestionDao$Properties.QuestionTime).list();
		} 
		return questions;
	}	
	
	/**
	 * Same query and ordering as getAllQuestions, but rows whose QuestionState equals 5 are left
	 * out.
	 */
	public static List<Question> getAllQuestionsNotClose(Context context, int userId) {
		List<Question> questions = null;
		QuestionDao questionDao = DaoFactory.getQuestionDao(context);
		if(questionDao != null) {
			questions = questionDao.queryBuilder().where(
					QuestionDao$Properties.UserID.eq(userId),
					new WhereCondition[]{QuestionDao$Properties.QuestionState.notEq(5)}).orderDesc(
							QuestionDao$Properties.QuestionTime).list();			
		} 
		return questions;
	}	

	/**
	 * Uses dao directly without a null check, so callers must pass a live DAO. If several rows
	 * share the pair, the first row in the query's order is returned.
	 */
	public static Question getQuestion(QuestionDao dao, int userId, String questionId) {
		List<Question> questions = dao.queryBuilder().where(
								QuestionDao$Properties.UserID.eq(userId), 
								new WhereCondition[]{QuestionDao$Properties.QuestionId.eq(questionId)}).list();
		
		if(questions != null && questions.size() != 0) {
			return questions.get(0);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Performs the same lookup as getQuestion but gets the DAO itself. The result is null when
	 * either the DAO or the row is missing.
	 */
	public static Question getQuestionById(Context context, int userId, String questionId) {
		Question ret = null;
		QuestionDao questionDao = DaoFactory.getQuestionDao(context);
		if(questionDao != null) {
			List<Question> questions = questionDao.queryBuilder().where(
									QuestionDao$Properties.UserID.eq(userId), 
									new WhereCondition[]{QuestionDao$Properties.QuestionId.eq(questionId)}).list();
			
			if(questions != null && questions.size() != 0) {
				ret = questions.get(0);
			}
		} 
		return ret;
	}	
	
	/**
	 * The result is false both when no row matches and when the DAO is unavailable, so callers
	 * cannot tell these two cases apart.
	 */
	public static boolean hasQuestion(Context context, int userId, String questionId) {
		boolean ret = false;
		QuestionDao questionDao = DaoFactory.getQuestionDao(context);
		if(questionDao != null) {
			List<Question> questions = questionDao.queryBuilder().where(
									QuestionDao$Properties.UserID.eq(userId),
									new WhereCondition[]{QuestionDao$Properties.QuestionId.eq(questionId)}).list();		
			if(questions != null && questions.size() != 0) {
				ret = true;
			}
		} 
		return ret;
	}
	
	/**
	 * Unlike addQuestion, a question with no stored match is ignored rather than inserted.
	 */
	public static void update(Context context, Question question) {
		QuestionDao questionDao = DaoFactory.getQuestionDao(context);
		if(questionDao != null) {
			Question current_question = getQuestion(questionDao, question.getUserID(), question.getQuestionId());
			if(current_question != null) {
				current_question.setHasNew(question.getHasNew());
				current_question.setQuestionState(question.getQuestionState());
				questionDao.update(current_question);
			}	
		}		
	}
}
