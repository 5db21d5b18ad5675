/*
 * Mutable record of one question: two identifiers, a time, text, an image URL, a user number, a
 * state code and a new flag. Every accessor reads or writes one field directly, with no validation
 * or conversion.
 */
package com.altetor.contraction.data.model;

public class Question {
	
    /**
     * All fields use boxed types, so unset fields are null, and unboxing a null Integer or Boolean
     * into a primitive throws NullPointerException.
     */
    private Long id;
    private String questionId;
    private Long questionTime;
    private String questionText;
    private String questionImageUrl;
    private Integer userID;
    private Integer questionState;
    private Boolean hasNew;

    /**
     * Leaves every field null until setters run.
     */
    public Question() {
    }

    public Question(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in field order; questionId, questionText and questionImageUrl are all
     * String, so a swapped argument still compiles.
     */
    public Question(Long id, String questionId, Long questionTime, String questionText, String questionImageUrl, Integer userID, Integer questionState, Boolean hasNew) {
        this.id = id;
        this.questionId = questionId;
        this.questionTime = questionTime;
        this.questionText = questionText;
        this.questionImageUrl = questionImageUrl;
        this.userID = userID;
        this.questionState = questionState;
        this.hasNew = hasNew;
    }

    /**
     * Returns the wrapper itself, which is null unless set, so a direct test in an if needs a null
     * guard.
     */
    public Boolean getHasNew() {
        return hasNew;
    }

    public void setHasNew(Boolean hasNew) {
        this.hasNew = hasNew;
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

    public String getQuestionImageUrl() {
        return questionImageUrl;
    }

    public void setQuestionImageUrl(String questionImageUrl) {
        this.questionImageUrl = questionImageUrl;
    }

    public Integer getQuestionState() {
        return questionState;
    }

    public void setQuestionState(Integer questionState) {
        this.questionState = questionState;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public Long getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(Long questionTime) {
        this.questionTime = questionTime;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }
}
