/*
 * Checks the question and sentence stores against a database emptied before each test. Questions
 * are kept per user and listed newest first. Adding a question id the user already has changes its
 * stored state instead of adding a row, and state CLOSED drops the question from the not-closed
 * list. Sentences are listed per question in ascending time and can be narrowed to one type. A
 * second add with the same question and time leaves a single row.
 */
package com.altetor.contraction.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.altetor.contraction.TestSupport;
import com.altetor.contraction.data.model.Question;
import com.altetor.contraction.data.model.Sentence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InquiryDataTest {

    /**
     * Question state that getAllQuestionsNotClose leaves out, as the last assertions show.
     */
    private static final int CLOSED = 5;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    private void addQuestion(int userId, String questionId, long time, int state) {
        QuestionDaoExtend.addQuestion(context, new Question(null, questionId, time, "q", null, userId, state, true));
    }

    /**
     * Keeps the list's order, so an assertion on the result checks order as well as content.
     */
    private static List<String> ids(List<Question> questions) {
        List<String> ids = new ArrayList<String>();
        for (Question question : questions) {
            ids.add(question.getQuestionId());
        }
        return ids;
    }

    private void addSentence(String questionId, long time, int type) {
        SentenceDaoExtend.addSentence(context,
                new Sentence(null, questionId, time, type, "s" + time, null, false, null, null, null, null, null));
    }

    private static List<Long> times(List<Sentence> sentences) {
        List<Long> times = new ArrayList<Long>();
        for (Sentence sentence : sentences) {
            times.add(sentence.getSentenceTime());
        }
        return times;
    }

    @Test
    public void questionsAddedOrUpdatedAndClosedOnesLeftOut() {
        addQuestion(1, "a", 100, 1);
        addQuestion(1, "b", 200, 2);
        addQuestion(2, "c", 300, 1);
        // Newest first and per user: b (time 200) comes before a (100), and user 2's c is absent.
        assertEquals(Arrays.asList("b", "a"), ids(QuestionDaoExtend.getAllQuestions(context, 1)));
        assertTrue(QuestionDaoExtend.hasQuestion(context, 2, "c"));
        assertFalse(QuestionDaoExtend.hasQuestion(context, 1, "c"));

        // 再次加入同一问题：不重复，只更新状态
        addQuestion(1, "a", 100, CLOSED);
        // User 1 still has two rows after a is added again with state CLOSED. Only a's state
        // changed, so b alone stays in the not-closed list.
        assertEquals(2, QuestionDaoExtend.getAllQuestions(context, 1).size());
        assertEquals(Arrays.asList("b"), ids(QuestionDaoExtend.getAllQuestionsNotClose(context, 1)));

        // This object is built afresh rather than loaded from the store. The check below shows
        // that user 1's stored b takes its CLOSED state.
        Question b = new Question(null, "b", 200L, "q", null, 1, CLOSED, false);
        QuestionDaoExtend.update(context, b);
        assertEquals(CLOSED, (int) QuestionDaoExtend.getQuestionById(context, 1, "b").getQuestionState());
        assertTrue(QuestionDaoExtend.getAllQuestionsNotClose(context, 1).isEmpty());
    }

    @Test
    public void sentencesInChatOrderPerQuestionAndType() {
        addSentence("a", 300, 1);
        addSentence("a", 100, 0);
        addSentence("a", 200, 1);
        // Same question and time as the line above, yet the list below still holds 200 once.
        addSentence("a", 200, 1);
        addSentence("b", 150, 0);
        assertEquals(Arrays.asList(100L, 200L, 300L), times(SentenceDaoExtend.getSentenceByQuestion(context, "a")));
        // Type 1 of question a gives 200 and 300; the type 0 sentence at 100 is left out.
        assertEquals(Arrays.asList(200L, 300L), times(SentenceDaoExtend.getSentenceByType(context, "a", 1)));
        // Matches on question and time together: b has a sentence at 150 but none at 100.
        assertTrue(SentenceDaoExtend.hasSentence(context, "b", 150));
        assertFalse(SentenceDaoExtend.hasSentence(context, "b", 100));
    }
}
