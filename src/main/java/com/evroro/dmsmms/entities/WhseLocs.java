/*
 * One warehouse location of a site as Gson reads it, with read-only string fields for its code,
 * description, status, delete mark and permission flags.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class WhseLocs {

    @SerializedName("Code")
    private String code;

    @SerializedName("SiteCode")
    private String siteCode;

    @SerializedName("Descr")
    private String descr;

    /**
     * The Allow flags are strings, not booleans, so any yes or no test on them is a text
     * comparison left to the caller.
     */
    @SerializedName("AllowSales")
    private String allowSales;

    @SerializedName("AllowPromotion")
    private String allowPromotion;

    @SerializedName("AllowExp")
    private String allowExp;

    @SerializedName("Status")
    private String status;

    @SerializedName("isDelete")
    private String isDelete;

    public String getCode() {
        return code;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getDescr() {
        return descr;
    }

    public String getAllowSales() {
        return allowSales;
    }

    public String getAllowPromotion() {
        return allowPromotion;
    }

    public String getAllowExp() {
        return allowExp;
    }

    public String getStatus() {
        return status;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
