package com.altetor.contraction.data;

import b.a.a.g;

/**
 * Properties of entity Question.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class QuestionDao$Properties {
    public final static g Id = new g(0, Long.class,
            "id", true, "_id");
    public final static g QuestionId = new g(1,
            String.class, "questionId", false,
            "QUESTION_ID");
    public final static g QuestionTime = new g(2,
            Long.class, "questionTime", false,
            "QUESTION_TIME");
    public final static g QuestionText = new g(3,
            String.class, "questionText", false,
            "QUESTION_TEXT");
    public final static g QuestionImageUrl = new g(4,
            String.class, "questionImageUrl", false,
            "QUESTION_IMAGE_URL");
    public final static g UserID = new g(5, Integer.class,
            "userID", false, "USER_ID");
    public final static g QuestionState = new g(6, Integer.class,
            "questionState", false, "QUESTION_STATE");
    public final static g HasNew = new g(7, Boolean.class,
            "hasNew", false, "HAS_NEW");
}
