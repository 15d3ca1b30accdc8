/*
 * Read-only view of one group-to-product row parsed from JSON by Gson, keyed by the capitalised
 * names in @SerializedName. There are no setters, so values come from parsing, and keys missing
 * from the payload leave their fields null.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Planning_GroupItem {

    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("GroupCode")
    private String groupCode;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("IsDelete")
    private String isDelete;
    @SerializedName("ProductCode")
    private String productCode;
    /**
     * SortNbr is a String here, so ordering by it is textual unless the caller parses it; for
     * example, "10" sorts before "9".
     */
    @SerializedName("SortNbr")
    private String sortNbr;
    @SerializedName("Status")
    private String status;

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSortNbr() {
        return sortNbr;
    }

    public String getStatus() {
        return status;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
