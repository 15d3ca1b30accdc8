/*
 * Holds one cycle of a display as Gson reads it: company and display codes, the cycle number, the
 * IsPassReq flag and start and end dates, each kept as an unparsed String. No field has a default,
 * so any key absent from the JSON leaves its getter returning null. Callers that compare or parse
 * the dates must check for null first.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayCycle {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("CycleNbr")
    private String CycleNbr;

    @SerializedName("IsPassReq")
    private String IsPassReq;

    @SerializedName("StartDate")
    private String StartDate;

    @SerializedName("EndDate")
    private String EndDate;

    public OM_DisplayCycle() {
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getCycleNbr() {
        return CycleNbr;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getIsPassReq() {
        return IsPassReq;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public void setCycleNbr(String cycleNbr) {
        CycleNbr = cycleNbr;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setIsPassReq(String isPassReq) {
        IsPassReq = isPassReq;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }
}
