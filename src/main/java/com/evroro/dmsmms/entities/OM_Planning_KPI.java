/*
 * Holds one plan KPI line that Gson can read from JSON and that callers can also build through its
 * constructors. Fields with @SerializedName mirror the server's capitalised keys. planValue,
 * exeValue and sessionNbr carry no annotation and are filled by the session constructor, by
 * setters or by Gson's name-based mapping. One constructor pairs a plan code with plan and
 * execution amounts for a session; the other records the plan's date range, status and
 * description, with both amounts at zero.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Planning_KPI {
    /**
     * ID and SortNbr are primitive longs, so a missing key leaves them at 0 rather than null, and
     * a non-numeric JSON value makes Gson parsing fail.
     */
    @SerializedName("ID")
    private long ID;
    @SerializedName("SortNbr")
    private long SortNbr;
    /**
     * AVGTurnOver is held as raw text; any arithmetic on it needs the caller to parse it first.
     */
    @SerializedName("AVGTurnOver")
    private String AVGTurnOver;
    @SerializedName("IsDelete")
    private String isDelete;
    private double planValue;
    private double exeValue;

    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("PlanCode")
    private String PlanCode;

    /**
     * Unlike the other identifiers, sessionNbr has no fixed JSON key; the session constructor or
     * setSessionNbr sets it.
     */
    private String sessionNbr;

    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("Status")
    private String status;

    @SerializedName("Descr")
    private String Descr;

    /**
     * Used by Gson and by callers that fill fields afterwards; both amounts start at 0 and every
     * reference field at null.
     */
    public OM_Planning_KPI() {
        planValue = 0;
        exeValue = 0;

    }

    /**
     * Builds an execution entry for a session. For example, ("C1","P1","S1",100,80) gives
     * planValue 100 and exeValue 80, while dates, status, Descr, ID and SortNbr keep their
     * defaults.
     */
    public OM_Planning_KPI(String cpnyCode, String planCode, String sessionNbr, double planValue, double exeValue) {
        CpnyCode = cpnyCode;
        PlanCode = planCode;
        this.sessionNbr = sessionNbr;
        this.planValue = planValue;
        this.exeValue = exeValue;
    }

    /**
     * Builds a plan-definition entry without a session, so sessionNbr stays null and both amounts
     * are 0 until set.
     */
    public OM_Planning_KPI(String cpnyCode, String planCode, String startDate, String endDate, String isDelete, String status, String Descr) {
        planValue = 0;
        exeValue = 0;
        CpnyCode = cpnyCode;
        PlanCode = planCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isDelete = isDelete;
        this.status = status;
        this.Descr = Descr;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public double getPlanValue() {
        return planValue;
    }

    public void setPlanValue(double planValue) {
        this.planValue = planValue;
    }

    public double getExeValue() {
        return exeValue;
    }

    public void setExeValue(double exeValue) {
        this.exeValue = exeValue;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getPlanCode() {
        return PlanCode;
    }

    public void setPlanCode(String planCode) {
        PlanCode = planCode;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getSortNbr() {
        return SortNbr;
    }

    public void setSortNbr(long sortNbr) {
        this.SortNbr = sortNbr;
    }

    public String getAVGTurnOver() {
        return AVGTurnOver;
    }

    public void setAVGTurnOver(String AVGTurnOver) {
        this.AVGTurnOver = AVGTurnOver;
    }

}
