/*
 * Holds one customer's assignment to a display as Gson reads it from JSON. Each key maps to a
 * same-named String field through @SerializedName and is exposed by plain getters and setters.
 * Every value, including Budget and RegisDate, stays as raw text, and nothing here parses or
 * checks it. The no-argument constructor lets Gson run the field initializers, so isDelete,
 * POSMCode and Status start as "" and keep that value when their keys are missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayCust {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;

    @SerializedName("CustCode")
    private String CustCode;

    @SerializedName("Budget")
    private String Budget;

    @SerializedName("RegisDate")
    private String RegisDate;

    @SerializedName("isDelete")
    private String isDelete = "";

    private String SalesmanCode;
    private String SalesmanName;

    @SerializedName("POSMCode")
    private String POSMCode = "";

    @SerializedName("Status")
    private String Status = "";

    public OM_DisplayCust() {
    }

    /**
     * Maps null to "" because a JSON null overwrites the "" default, so callers can compare the
     * result without a null check.
     */
    public String getIsDelete() {
        return isDelete == null ? "" : isDelete;
    }

    // Ignores the given value; isDelete is left unchanged.
    public void setIsDelete(String isDelete) {
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public String getBudget() {
        return Budget;
    }

    public String getRegisDate() {
        return RegisDate;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public void setBudget(String budget) {
        Budget = budget;
    }

    public void setRegisDate(String registDate) {
        RegisDate = registDate;
    }

    public String getPOSMCode() {
        return POSMCode;
    }

    public void setPOSMCode(String POSMCode) {
        this.POSMCode = POSMCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSalesmanCode() {
        return SalesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        SalesmanCode = salesmanCode;
    }

    public String getSalesmanName() {
        return SalesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        SalesmanName = salesmanName;
    }
}
