/*
 * Represents one planning tracking header that Gson reads from JSON or that callers build
 * directly. It ties a salesman, company and planning date to a session number and time. Every
 * value, including ID, is kept as text, so nothing is parsed or checked here.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Planning_Tracking {

    @SerializedName("ID")
    private String id;

    /**
     * The key here is lowercase "isDelete", unlike "IsDelete" in the plan classes; Gson matches
     * keys case-sensitively, so the two spellings are not interchangeable.
     */
    @SerializedName("isDelete")
    private String isDelete;

    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("Status")
    private String status;

    @SerializedName("SessionNbr")
    private String sessionNbr;

    @SerializedName("SessionTime")
    private String sessionTime;

    @SerializedName("SalesmanCode")
    private String salesmanCode;

    /**
     * The payload key is "PlanDate" while the Java name is planningDate; changing the annotation
     * value breaks matching with the payload.
     */
    @SerializedName("PlanDate")
    private String planningDate;

    /**
     * No-arg form used by Gson and by callers that fill fields through setters; every field starts
     * null.
     */
    public OM_Planning_Tracking() {

    }

    /**
     * Builds a new header without ID or isDelete, which stay null until their setters are called.
     */
    public OM_Planning_Tracking(String cpnyCode, String status, String sessionNbr, String sessionTime, String salesmanCode, String planningDate) {
        CpnyCode = cpnyCode;
        this.status = status;
        this.sessionNbr = sessionNbr;
        this.sessionTime = sessionTime;
        this.salesmanCode = salesmanCode;
        this.planningDate = planningDate;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getId() {
        return id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getPlanningDate() {
        return planningDate;
    }

    public void setPlanningDate(String planningDate) {
        this.planningDate = planningDate;
    }
}
