/*
 * Maps each field of the Sentence entity to its column in the SENTENCE table, for greenDAO queries
 * and column references. Each Property's first argument is the ordinal that SentenceDao uses as
 * the cursor column and, plus one, as the statement bind index, so the twelve ordinals 0 to 11
 * must stay in the same order as the columns in createTable.
 */
package com.altetor.contraction.data;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Sentence.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class SentenceDao$Properties {
    /**
     * Id is the only property flagged as primary key, mapped to the _id column.
     */
    public final static Property Id = new Property(0, Long.class,
            "id", true, "_id");
    public final static Property QuestionId = new Property(1, String.class,
            "questionId", false, "QUESTION_ID");
    public final static Property SentenceTime = new Property(2, Long.class,
            "sentenceTime", false, "SENTENCE_TIME");
    public final static Property Type = new Property(3, Integer.class,
            "type", false, "TYPE");
    public final static Property SentenceText = new Property(4, String.class,
            "sentenceText", false, "SENTENCE_TEXT");
    public final static Property SentenceAudioUrl = new Property(5, String.class,
            "sentenceAudioUrl", false, "SENTENCE_AUDIO_URL");
    /**
     * Declared Boolean, but SentenceDao stores it in an INTEGER column as 1 or 0.
     */
    public final static Property HasReadAudio = new Property(6, Boolean.class,
            "hasReadAudio", false, "HAS_READ_AUDIO");
    public final static Property SentenceImageUrl = new Property(7, String.class,
            "sentenceImageUrl", false, "SENTENCE_IMAGE_URL");
    public final static Property ClinicNo = new Property(8, String.class,
            "clinicNo", false, "CLINIC_NO");
    public final static Property ClinicName = new Property(9, String.class,
            "clinicName", false, "CLINIC_NAME");
    public final static Property DoctorName = new Property(10, String.class,
            "doctorName", false, "DOCTOR_NAME");
    public final static Property DoctorId = new Property(11, String.class,
            "doctorId", false, "DOCTOR_ID");
}
