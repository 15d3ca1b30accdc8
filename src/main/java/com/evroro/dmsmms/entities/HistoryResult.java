/*
 * Records the result of one display cycle for a customer, with a cycle number, start and end dates
 * and a delete flag, all as Strings read by Gson or set in code. The empty constructor serves
 * Gson, and the six-argument one builds records locally. Field spelling mixes capitalized and
 * lowercase names, but the annotations fix the JSON keys whatever the Java spelling is.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class HistoryResult {
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("CycleNbr")
    private String cycleNbr;
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    @SerializedName("Result")
    private String result;
    @SerializedName("CustCode")
    private String custCode;
    /**
     * This key is lowercase "isDelete", unlike the capitalized keys above, and Gson matches keys
     * by exact case.
     */
    @SerializedName("isDelete")
    private String isDelete;

    /**
     * Leaves every field null; Gson uses this constructor before filling fields from JSON.
     */
    public HistoryResult() {
    }

    /**
     * Sets six fields. DisplayBreakCode, custCode and isDelete stay null until their setters run
     * or Gson fills them.
     */
    public HistoryResult(String cpnyCode, String displayCode, String cycleNbr, String startDate, String endDate, String result) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        this.cycleNbr = cycleNbr;
        this.startDate = startDate;
        this.endDate = endDate;
        this.result = result;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getCycleNbr() {
        return cycleNbr;
    }

    public void setCycleNbr(String cycleNbr) {
        this.cycleNbr = cycleNbr;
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
    }
}
