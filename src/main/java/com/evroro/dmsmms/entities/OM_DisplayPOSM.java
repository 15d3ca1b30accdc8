/*
 * Holds one POSM entry of a display as Gson reads it, linking a POSMCode and its Descr to a
 * customer under company, display and break codes. Every field is a String with plain getters and
 * setters. The no-argument constructor lets POSMCode and isDelete keep their "" defaults when the
 * JSON omits them.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayPOSM {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;

    @SerializedName("CustCode")
    private String CustCode;

    /**
     * Starts as "" rather than null, but setPOSMCode(null) or a JSON null still leaves it null.
     */
    @SerializedName("POSMCode")
    private String POSMCode = "";

    @SerializedName("Descr")
    private String Descr;

    @SerializedName("isDelete")
    private String isDelete = "";

    public OM_DisplayPOSM() {
    }

    /**
     * Maps null to "" so callers can compare the result without a null check.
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

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getPOSMCode() {
        return POSMCode;
    }

    public void setPOSMCode(String POSMCode) {
        this.POSMCode = POSMCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }
}
