package com.altetor.contraction.data;

import b.a.a.g;

/**
 * Properties of entity Sentence.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class SentenceDao$Properties {
    public final static g Id = new g(0, Long.class,
            "id", true, "_id");
    public final static g QuestionId = new g(1, String.class,
            "questionId", false, "QUESTION_ID");
    public final static g SentenceTime = new g(2, Long.class,
            "sentenceTime", false, "SENTENCE_TIME");
    public final static g Type = new g(3, Integer.class,
            "type", false, "TYPE");
    public final static g SentenceText = new g(4, String.class,
            "sentenceText", false, "SENTENCE_TEXT");
    public final static g SentenceAudioUrl = new g(5, String.class,
            "sentenceAudioUrl", false, "SENTENCE_AUDIO_URL");
    public final static g HasReadAudio = new g(6, Boolean.class,
            "hasReadAudio", false, "HAS_READ_AUDIO");
    public final static g SentenceImageUrl = new g(7, String.class,
            "sentenceImageUrl", false, "SENTENCE_IMAGE_URL");
    public final static g ClinicNo = new g(8, String.class,
            "clinicNo", false, "CLINIC_NO");
    public final static g ClinicName = new g(9, String.class,
            "clinicName", false, "CLINIC_NAME");
    public final static g DoctorName = new g(10, String.class,
            "doctorName", false, "DOCTOR_NAME");
    public final static g DoctorId = new g(11, String.class,
            "doctorId", false, "DOCTOR_ID");
}
