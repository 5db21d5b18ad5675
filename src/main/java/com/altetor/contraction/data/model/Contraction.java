/*
 * Plain entity for one contraction record: a nullable id, start and end times, and a day string,
 * which ContractionDao reads and writes in that order. All fields are boxed types so that a NULL
 * column maps to null.
 */
package com.altetor.contraction.data.model;

public class Contraction {

    private Long id;
    private Long StartTime;
    private Long EndTime;
    private String StrDay;
    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public Contraction() {
    }

    public Contraction(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the cursor column order that ContractionDao.readEntity passes in.
     */
    public Contraction(Long id, Long StartTime, Long EndTime, String StrDay) {
        this.id = id;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
        this.StrDay = StrDay;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStartTime() {
        return StartTime;
    }

    public void setStartTime(Long StartTime) {
        this.StartTime = StartTime;
    }

    public Long getEndTime() {
        return EndTime;
    }

    public void setEndTime(Long EndTime) {
        this.EndTime = EndTime;
    }

    public String getStrDay() {
        return StrDay;
    }

    public void setStrDay(String StrDay) {
        this.StrDay = StrDay;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
