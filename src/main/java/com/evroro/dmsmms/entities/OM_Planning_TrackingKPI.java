/*
 * Models one KPI line of a planning tracking session as parsed by Gson, pairing a plan code with
 * plan and execution amounts under a session number. All fields are Strings, each with a getter
 * and setter, and nothing is converted or checked.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Planning_TrackingKPI {
    @SerializedName("isDelete")
    private String isDelete;
    @SerializedName("ID")
    private String id;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    /**
     * The amounts are kept as text, so numeric use needs parsing, and a key missing from the
     * payload leaves its field null.
     */
    @SerializedName("ExeValue")
    private String exeValue;
    @SerializedName("PlanValue")
    private String planValue;
    @SerializedName("SessionNbr")
    private String sessionNbr;
    @SerializedName("PlanCode")
    private String planCode;



    public String getIsDelete() {
        return isDelete;
    }

    public String getId() {
        return id;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getExeValue() {
        return exeValue;
    }

    public String getPlanValue() {
        return planValue;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public void setExeValue(String exeValue) {
        this.exeValue = exeValue;
    }

    public void setPlanValue(String planValue) {
        this.planValue = planValue;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }
    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }
    public String getPlanCode() {
        return planCode;
    }
}
