/*
 * Stores one sequence of a discount, identified by DiscID and DiscSeqID. It carries a description,
 * an active flag, a status, start and end dates, and the BreakBy, DiscFor and ProAplForItem
 * settings. Gson fills all eleven fields from the annotated keys and the class offers only
 * getters. Dates and flags are all strings, so a caller checking whether a sequence is in force
 * must parse and compare them itself.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscSeqs {

    @SerializedName("ID")
    private String iD;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("Active")
    private String active;

    @SerializedName("Status")
    private String status;

    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("BreakBy")
    private String breakBy;

    @SerializedName("DiscFor")
    private String discFor;

    @SerializedName("ProAplForItem")
    private String proAplForItem;

    public String getID() {
        return iD;
    }

    public String getDiscID() {
        return discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public String getDescr() {
        return descr;
    }

    public String getActive() {
        return active;
    }

    public String getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBreakBy() {
        return breakBy;
    }

    public String getDiscFor() {
        return discFor;
    }

    public String getProAplForItem() {
        return proAplForItem;
    }
}
