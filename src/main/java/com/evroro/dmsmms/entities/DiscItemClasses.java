/*
 * Links a discount sequence, identified by DiscID and DiscSeqID, to a product group and a unit.
 * Gson fills the five string fields from the annotated keys and the class offers only getters.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscItemClasses {

    @SerializedName("ID")
    private String iD;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("ProductGroup")
    private String productGroup;

    @SerializedName("Unit")
    private String unit;

    public String getID() {
        return iD;
    }

    public String getDiscID() {
        return discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public String getUnit() {
        return unit;
    }
}
