/*
 * Holds one product line of a display break as Gson reads it: group, product code and name,
 * quantity and amount, all under company, display and break codes. Qty and Amount are Strings, so
 * any arithmetic needs the caller to parse them, and a missing key leaves null. The no-argument
 * constructor lets Gson keep isDelete's "" default when the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayItem {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;

    @SerializedName("GroupItem")
    private String GroupItem;

    @SerializedName("ProductCode")
    private String ProductCode;

    @SerializedName("ProductName")
    private String ProductName;

    /**
     * Kept as raw text with no numeric check, so a non-numeric value passes through unchanged.
     */
    @SerializedName("Qty")
    private String Qty;

    @SerializedName("Amount")
    private String Amount;

    @SerializedName("isDelete")
    private String isDelete = "";

    public OM_DisplayItem() {
    }

    /**
     * Maps null to "", covering a JSON null that overwrites the default, so callers can compare
     * the result directly.
     */
    public String getIsDelete() {
        return isDelete == null ? "" : isDelete;
    }

    // Ignores the given value; isDelete is left unchanged.
    public void setIsDelete(String isDelete) {
    }

    public String getCpnyCode() { return CpnyCode; }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getGroupItem() {
        return GroupItem;
    }

    public void setGroupItem(String groupItem) {
        GroupItem = groupItem;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
