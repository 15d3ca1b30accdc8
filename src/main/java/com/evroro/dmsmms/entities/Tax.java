/*
 * One tax row as Gson reads it from the server JSON; every field, the rate included, is kept as a
 * String, and the object is read-only after parsing because the class has getters and no setters.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class Tax {

    @SerializedName("ID")
    private String id;

    @SerializedName("Code")
    private String code;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("TaxCateCode")
    private String taxCateCode;

    /**
     * TaxRate stays text, so it must be parsed before any arithmetic, and parsing fails on an
     * empty or non-numeric value.
     */
    @SerializedName("TaxRate")
    private String taxRate;

    @SerializedName("Type")
    private String type;

    @SerializedName("Status")
    private String status;

    @SerializedName("isDelete")
    private String isDelete;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescr() {
        return descr;
    }

    public String getTaxCateCode() {
        return taxCateCode;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
