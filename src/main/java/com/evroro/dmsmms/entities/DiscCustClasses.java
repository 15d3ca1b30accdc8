/*
 * Links a discount sequence, identified by DiscID and DiscSeqID, to one customer class ID; Gson
 * fills the four string fields from the annotated keys and only getters exist.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscCustClasses {

    @SerializedName("ID")
    private String iD;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("ClassID")
    private String classID;

    public String getID() {
        return iD;
    }

    public String getDiscID() {
        return discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public String getClassID() {
        return classID;
    }
}
