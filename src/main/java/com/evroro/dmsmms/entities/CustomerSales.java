/*
 * Stores one sales row that ties a company, a display programme and a customer to a product. Each
 * row has a unit, unit rate, price, total quantity, amount and last date. Gson fills every field
 * from the capitalised JSON keys in the annotations, and the class offers only getters. All
 * values, numbers and dates included, are strings, so callers must parse them before doing
 * arithmetic or comparing dates.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerSales {

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("DisplayCode")
    private String displayCode;

    @SerializedName("CustCode")
    private String custCode;

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("ProductName")
    private String productName;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("UnitRate")
    private String unitRate;

    @SerializedName("Price")
    private String price;

    @SerializedName("TotalQty")
    private String totalQty;

    @SerializedName("Amount")
    private String amount;

    @SerializedName("LastDate")
    private String lastDate;

    @SerializedName("isDelete")
    private String isDelete;

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getAmount() {
        return amount;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
