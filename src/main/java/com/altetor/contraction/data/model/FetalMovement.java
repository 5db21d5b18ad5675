/*
 * Holds one record of nine nullable values (an id, counts, a start time, a day string, a user id
 * and two flags) with a getter and setter for each and no logic or validation of its own.
 */
package com.altetor.contraction.data.model;

/**
 * Implements Serializable so instances can go through Java object serialization; every field type
 * here is itself serializable.
 */
public class FetalMovement implements java.io.Serializable {
	
    private Long id;
	private Long StartTime;
    private Long TotalSencond;
    private Integer TotalNum;
    private Integer TotalValidNum;
    private String StrDay;
    private Integer UserId;
    private Boolean IsSync;
    private Boolean IsDelete;
    
    /**
     * Leaves every field null; values are then filled in through the setters.
     */
    public FetalMovement() {
    }
    
    /**
     * Sets only the id; the other eight fields stay null.
     */
    public FetalMovement(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument into the same-named field as given, with no checks, so nulls are stored
     * as they are.
     */
    public FetalMovement(Long id, Long StartTime, Long TotalSencond, Integer TotalNum, Integer TotalValidNum, String StrDay, Integer UserId, Boolean IsSync, Boolean IsDelete) {
        this.id = id;
        this.StartTime = StartTime;
        this.TotalSencond = TotalSencond;
        this.TotalNum = TotalNum;
        this.TotalValidNum = TotalValidNum;
        this.StrDay = StrDay;
        this.UserId = UserId;
        this.IsSync = IsSync;
        this.IsDelete = IsDelete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Getters return the boxed values, so unboxing a field that was never set throws
     * NullPointerException.
     */
    public Boolean getIsDelete() {
        return IsDelete;
    }

	public void setIsDelete(Boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    public Boolean getIsSync() {
        return IsSync;
    }

    public void setIsSync(Boolean IsSync) {
        this.IsSync = IsSync;
    }

    public Long getStartTime() {
        return StartTime;
    }

    public void setStartTime(Long StartTime) {
        this.StartTime = StartTime;
    }

    public String getStrDay() {
        return StrDay;
    }

    public void setStrDay(String StrDay) {
        this.StrDay = StrDay;
    }

    public Integer getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(Integer TotalNum) {
        this.TotalNum = TotalNum;
    }

    public Long getTotalSencond() {
        return TotalSencond;
    }

    public void setTotalSencond(Long TotalSencond) {
        this.TotalSencond = TotalSencond;
    }

    public Integer getTotalValidNum() {
        return TotalValidNum;
    }

    public void setTotalValidNum(Integer TotalValidNum) {
        this.TotalValidNum = TotalValidNum;
    }

    public Integer getUserId() {
        return UserId;
    }

    /**
     * Like the other setters, accepts null and replaces the stored value without any check.
     */
    public void setUserId(Integer UserId) {
        this.UserId = UserId;
    }
}
