/*
 * Stores one discount setup row with an ID, DiscID, description, discount type and a sort value,
 * read by Gson from the annotated keys and exposed through getters. Its ID field is named id, so
 * the getter is getId, not getID.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscSetups {

    @SerializedName("ID")
    private String id;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("DiscType")
    private String discType;

    @SerializedName("Sorted")
    private String sorted;

    public String getId() {
        return id;
    }

    public String getDiscID() {
        return discID;
    }

    public String getDescr() {
        return descr;
    }

    public String getDiscType() {
        return discType;
    }

    public String getSorted() {
        return sorted;
    }
}
