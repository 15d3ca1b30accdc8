/*
 * Holds one forecast setup period as Gson reads it: a month code, a notification text, and two
 * date ranges, FromDate to ToDate and SRFromDate to SRToDate. Each value is a raw string. Nothing
 * checks that a date parses or that a from-date comes before its to-date, so callers must check
 * this themselves.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class SetupQuantityForecast {
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("MonthCode")
    private String monthCode;
    @SerializedName("Notification")
    private String notification;
    /**
     * A second range stored beside FromDate and ToDate; the two ranges are read independently and
     * may differ.
     */
    @SerializedName("SRFromDate")
    private String srfromDate;
    @SerializedName("SRToDate")
    private String srtoDate;
    @SerializedName("ToDate")
    private String toDate;

    public String getFromDate() {
        return fromDate;
    }

    public String getMonthCode() {
        return monthCode;
    }

    public String getNotification() {
        return notification;
    }

    public String getSrfromDate() {
        return srfromDate;
    }

    public String getSrtoDate() {
        return srtoDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setMonthCode(String monthCode) {
        this.monthCode = monthCode;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setSrfromDate(String srfromDate) {
        this.srfromDate = srfromDate;
    }

    public void setSrtoDate(String srtoDate) {
        this.srtoDate = srtoDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
