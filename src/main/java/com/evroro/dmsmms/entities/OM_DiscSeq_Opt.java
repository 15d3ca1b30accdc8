/*
 * Plain Gson-mapped record of one row keyed by DiscID and DiscSeqID, carrying FirstOrder, NewCust,
 * NotRunWith, OnlyOneOrder and SchemaNbr as strings exactly as received. Each field has one setter
 * and one getter, with no defaults or checks. Field names start with a capital letter to match the
 * JSON keys. The class relies on its implicit no-argument constructor, so every field is null
 * until it is set or parsed.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DiscSeq_Opt {
    @SerializedName("DiscID")
    private String DiscID;
    @SerializedName("DiscSeqID")
    private String DiscSeqID;
    /**
     * No parsing to boolean or number happens here, so callers compare the raw text.
     */
    @SerializedName("FirstOrder")
    private String FirstOrder;
    @SerializedName("NewCust")
    private String NewCust;
    @SerializedName("NotRunWith")
    private String NotRunWith;
    @SerializedName("OnlyOneOrder")
    private String OnlyOneOrder;
    @SerializedName("SchemaNbr")
    private String SchemaNbr;

    public void setDiscID(String discID) {
        DiscID = discID;
    }

    public void setDiscSeqID(String discSeqID) {
        DiscSeqID = discSeqID;
    }

    public void setFirstOrder(String firstOrder) {
        FirstOrder = firstOrder;
    }

    public void setNewCust(String newCust) {
        NewCust = newCust;
    }

    public void setNotRunWith(String notRunWith) {
        NotRunWith = notRunWith;
    }

    public void setOnlyOneOrder(String onlyOneOrder) {
        OnlyOneOrder = onlyOneOrder;
    }

    public void setSchemaNbr(String schemaNbr) {
        SchemaNbr = schemaNbr;
    }

    public String getDiscSeqID() {
        return DiscSeqID;
    }

    public String getDiscID() {
        return DiscID;
    }

    public String getFirstOrder() {
        return FirstOrder;
    }

    public String getNewCust() {
        return NewCust;
    }

    public String getNotRunWith() {
        return NotRunWith;
    }

    public String getOnlyOneOrder() {
        return OnlyOneOrder;
    }

    public String getSchemaNbr() {
        return SchemaNbr;
    }
}
