/*
 * Mutable record of one sentence: its question key, time, a type code, text, audio and image URLs,
 * an audio-read flag, and four clinic and doctor strings. Each accessor reads or writes one field
 * without checks, and the class holds no other logic.
 */
package com.altetor.contraction.data.model;

public class Sentence {

	/**
	 * Type codes 1 and 0; they are public static but not final, so any assignment to them changes
	 * the value seen everywhere.
	 */
	public static int ASK_SENTENCE=1;
	public static int ANSWER_SENTENCE=0;
	
    private Long id;
    private String questionId;
    private Long sentenceTime;
    /**
     * Integer with no check against the codes above, so it may hold other numbers or null; compare
     * it with equals or after unboxing, since == on two Integer objects tests identity.
     */
    private Integer type;
    private String sentenceText;
    private String sentenceAudioUrl;
    private Boolean hasReadAudio;
    private String sentenceImageUrl;
    
    /**
     * These four Strings are set only through the full constructor or their setters; the empty and
     * one-argument constructors leave them null.
     */
    private String clinicNo;
    private String clinicName;
    private String doctorName;
    private String doctorId;

    public Sentence() {
    }

    public Sentence(Long id) {
        this.id = id;
    }

    /**
     * Takes twelve arguments in field order; the five trailing parameters from sentenceImageUrl to
     * doctorId are all String, so a misplaced one still compiles.
     */
    public Sentence(Long id, String questionId, Long sentenceTime, Integer type, String sentenceText, String sentenceAudioUrl, Boolean hasReadAudio, String sentenceImageUrl, String clinicNo, String clinicName, String doctorName, String doctorId) {
        this.id = id;
        this.questionId = questionId;
        this.sentenceTime = sentenceTime;
        this.type = type;
        this.sentenceText = sentenceText;
        this.sentenceAudioUrl = sentenceAudioUrl;
        this.hasReadAudio = hasReadAudio;
        this.sentenceImageUrl = sentenceImageUrl;
        this.clinicNo = clinicNo;
        this.clinicName = clinicName;
        this.doctorName = doctorName;
        this.doctorId = doctorId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getClinicNo() {
        return clinicNo;
    }

    public void setClinicNo(String clinicNo) {
        this.clinicNo = clinicNo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * Returns the Boolean wrapper, which is null until set, so unboxing it for a test throws
     * NullPointerException when unset.
     */
    public Boolean getHasReadAudio() {
        return hasReadAudio;
    }

    public void setHasReadAudio(Boolean hasReadAudio) {
        this.hasReadAudio = hasReadAudio;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSentenceAudioUrl() {
        return sentenceAudioUrl;
    }

    public void setSentenceAudioUrl(String sentenceAudioUrl) {
        this.sentenceAudioUrl = sentenceAudioUrl;
    }

    public String getSentenceImageUrl() {
        return sentenceImageUrl;
    }

    public void setSentenceImageUrl(String sentenceImageUrl) {
        this.sentenceImageUrl = sentenceImageUrl;
    }

    public String getSentenceText() {
        return sentenceText;
    }

    public void setSentenceText(String sentenceText) {
        this.sentenceText = sentenceText;
    }

    public Long getSentenceTime() {
        return sentenceTime;
    }

    public void setSentenceTime(Long sentenceTime) {
        this.sentenceTime = sentenceTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
