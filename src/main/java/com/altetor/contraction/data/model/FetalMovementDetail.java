/*
 * Plain mutable record of an id, a start time and a sequence string. The three constructors set no
 * fields, only the id, or all three. Getters and setters each read or write one field with no
 * checks, so any field can be null.
 */
package com.altetor.contraction.data.model;

public class FetalMovementDetail {
	
    private Long id;
    private Long StartTime;
    private String Sequence;
    
    public FetalMovementDetail() {
    }
    
    public FetalMovementDetail(Long id) {
        this.id = id;
    }

    public FetalMovementDetail(Long id, Long StartTime, String Sequence) {
        this.id = id;
        this.StartTime = StartTime;
        this.Sequence = Sequence;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String Sequence) {
        this.Sequence = Sequence;
    }

    public Long getStartTime() {
        return StartTime;
    }

    public void setStartTime(Long StartTime) {
        this.StartTime = StartTime;
    }
}
