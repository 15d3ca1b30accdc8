/*
 * Read-only view of one JSON row linking a price list, by SalesPriceCode, to an object code under
 * a type, with an ID and a delete flag.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class SalesPriceApplyFor {

    @SerializedName("ID")
    private String iD;

    @SerializedName("SalesPriceCode")
    private String salesPriceCode;

    @SerializedName("Type")
    private String type;

    /**
     * objCode and type are free strings; nothing here checks them together.
     */
    @SerializedName("ObjCode")
    private String objCode;

    @SerializedName("isDelete")
    private String isDelete;

    public String getID() {
        return iD;
    }

    public String getSalesPriceCode() {
        return salesPriceCode;
    }

    public String getType() {
        return type;
    }

    public String getObjCode() {
        return objCode;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
