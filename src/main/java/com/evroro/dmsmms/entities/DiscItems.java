/*
 * Stores one product line of a discount sequence, identified by DiscID and DiscSeqID. Each line
 * has a product code, a unit, a bundle-or-item value and a bundle quantity and amount. Gson fills
 * every field from the annotated keys and only getters exist. The bundle figures stay strings that
 * callers must parse before using them as numbers.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscItems {

    @SerializedName("ID")
    private String iD;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("BundleOrItem")
    private String bundleOrItem;

    @SerializedName("BundleQty")
    private String bundleQty;

    @SerializedName("BundleAmt")
    private String bundleAmt;

    public String getID() {
        return iD;
    }

    public String getDiscID() {
        return discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getUnit() {
        return unit;
    }

    public String getBundleOrItem() {
        return bundleOrItem;
    }

    public String getBundleQty() {
        return bundleQty;
    }

    public String getBundleAmt() {
        return bundleAmt;
    }
}
