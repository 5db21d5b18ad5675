/*
 * Maps each field of the Question entity to its column in the QUESTION table, for greenDAO queries
 * and column references; each Property holds an ordinal, Java type, field name, primary-key flag
 * and column name, and the ordinal is the column position QuestionDao reads from cursors and binds
 * to statements.
 */
package com.altetor.contraction.data;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Question.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class QuestionDao$Properties {
    /**
     * Id is the only property flagged as primary key, and its column _id is the INTEGER PRIMARY
     * KEY in QuestionDao.createTable.
     */
    public final static Property Id = new Property(0, Long.class,
            "id", true, "_id");
    public final static Property QuestionId = new Property(1,
            String.class, "questionId", false,
            "QUESTION_ID");
    public final static Property QuestionTime = new Property(2,
            Long.class, "questionTime", false,
            "QUESTION_TIME");
    public final static Property QuestionText = new Property(3,
            String.class, "questionText", false,
            "QUESTION_TEXT");
    public final static Property QuestionImageUrl = new Property(4,
            String.class, "questionImageUrl", false,
            "QUESTION_IMAGE_URL");
    public final static Property UserID = new Property(5, Integer.class,
            "userID", false, "USER_ID");
    public final static Property QuestionState = new Property(6, Integer.class,
            "questionState", false, "QUESTION_STATE");
    public final static Property HasNew = new Property(7, Boolean.class,
            "hasNew", false, "HAS_NEW");
}
