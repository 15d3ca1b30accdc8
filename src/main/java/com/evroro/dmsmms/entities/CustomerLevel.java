/*
 * Holds a company-scoped level code and its description, bound to JSON by Gson; the constructor
 * sets only Code and Descr, leaving CpnyCode and isDelete null.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerLevel {
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("Code")
    private String Code;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("isDelete")
    private String isDelete;

    public CustomerLevel(String code, String descr) {
        this.Code = code;
        this.Descr = descr;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        this.Descr = descr;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
    }

    /**
     * Returns only the description, so anything that shows this object through toString displays
     * Descr; if Descr is null, it returns null.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
