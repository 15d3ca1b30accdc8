/*
 * Stores one break line of a discount sequence, identified by DiscID, DiscSeqID and LineRef. Each
 * line has a description, a break quantity, a break amount and a discount amount. Gson fills the
 * fields from the annotated keys and only getters exist. The quantities and amounts stay strings
 * that callers must parse before comparing or adding them.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscBreaks {

    @SerializedName("ID")
    private String iD;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("LineRef")
    private String lineRef;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("BreakQty")
    private String breakQty;

    @SerializedName("BreakAmt")
    private String breakAmt;

    @SerializedName("DiscAmt")
    private String discAmt;

    public String getID() {
        return iD;
    }

    public String getDiscID() {
        return discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public String getLineRef() {
        return lineRef;
    }

    public String getDescr() {
        return descr;
    }

    public String getBreakQty() {
        return breakQty;
    }

    public String getBreakAmt() {
        return breakAmt;
    }

    public String getDiscAmt() {
        return discAmt;
    }
}
