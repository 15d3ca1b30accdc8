/*
 * Filled by Gson from the results array of a tracking response; it exposes getters only, so
 * instances are read after parsing rather than edited.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerDisplayTracking {

    @SerializedName("DisplayCode")
    private String displayCode;

    @SerializedName("CustCode")
    private String custCode;

    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("ToDate")
    private String toDate;

    @SerializedName("Status")
    private String status;

    /**
     * This default empty string remains when the key is absent, because Gson creates the object
     * through its no-arg constructor before filling fields.
     */
    @SerializedName("Unsuccess")
    private String unSuccess = "";

    @SerializedName("isDelete")
    private String isDelete = "";

    public void setIsDelete(String isDelete) {
    }

    /**
     * Adds a null guard that getUnSuccess lacks, so an explicit JSON null still reads as an empty
     * string.
     */
    public String getIsDelete() {return (isDelete == null)?"":isDelete; }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getStatus() {
        return status;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getUnSuccess() {
        return unSuccess;
    }
}
