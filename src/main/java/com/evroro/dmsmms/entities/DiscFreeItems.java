/*
 * Stores one free-item line of a discount sequence, identified by DiscID, DiscSeqID and LineRef.
 * Each line names a product code, unit and quantity, plus the site and warehouse location the free
 * item comes from. Gson fills every field from the annotated keys and the class offers only
 * getters. The quantity is a string, so it has to be parsed before any arithmetic.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DiscFreeItems {

    @SerializedName("ID")
    private String iD;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeqID")
    private String discSeqID;

    @SerializedName("LineRef")
    private String lineRef;

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("Qty")
    private String qty;

    @SerializedName("SiteFreeItem")
    private String siteFreeItem;

    @SerializedName("WhseLocFreeItem")
    private String whseLocFreeItem;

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

    public String getProductCode() {
        return productCode;
    }

    public String getUnit() {
        return unit;
    }

    public String getQty() {
        return qty;
    }

    public String getSiteFreeItem() {
        return siteFreeItem;
    }

    public String getWhseLocFreeItem() {
        return whseLocFreeItem;
    }
}
