/*
 * Carries one customer entry from the CustNoOrders JSON array, bound by Gson through
 * @SerializedName keys, with getters and setters only.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustNoOrder {

    @SerializedName("CustCode")
    private String custCode;

    @SerializedName("LastOrderDate")
    private String lastOrderDate;

    /**
     * The JSON key is NumberOfDate, while the field and its accessors use numOfDate; only the
     * annotation ties them together.
     */
    @SerializedName("NumberOfDate")
    private String numOfDate;

    /**
     * Stored as text, like every field here, so any numeric use needs parsing by the caller.
     */
    @SerializedName("PercentDays")
    private String percentDays;

    @SerializedName("Flag")
    private String flag;

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public String getNumOfDate() {
        return numOfDate;
    }

    public void setNumOfDate(String numOfDate) {
        this.numOfDate = numOfDate;
    }

    public String getPercentDays() {
        return percentDays;
    }

    public void setPercentDays(String percentDays) {
        this.percentDays = percentDays;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
