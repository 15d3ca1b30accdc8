/*
 * Holds one line of a sales price list as Gson reads it, with each field filled from the JSON key
 * in its annotation. Prices, VAT, dates and codes all stay Strings, so computing with them needs
 * parsing first. ID is a long, which is 0 when its key is missing. The accessors only copy values
 * in and out. The odd casing of getvAT and getiD comes from the field names vAT and iD.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class SalesPriceDetail {
    @SerializedName("isDelete")
    private String isDelete;
    @SerializedName("Price")
    private String price;
    /**
     * Stored apart from Price and PriceVAT, and nothing here derives one from another. All three
     * come only from the JSON or the setters, so they can disagree.
     */
    @SerializedName("VAT")
    private String vAT;
    @SerializedName("PriceVAT")
    private String priceVAT;
    @SerializedName("ClosedPrice")
    private String closedPrice;

    @SerializedName("Notes")
    private String notes;

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("SalePriceCode")
    private String salePriceCode;

    @SerializedName("Category")
    private String category;
    @SerializedName("Type")
    private String type;
    /**
     * Both dates stay in whatever text format the server sends. Comparing them as strings orders
     * them correctly only if that format sorts lexically.
     */
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("Unit")
    private String unit;

    /**
     * The whole prices, with and without VAT, are filled independently of Price and PriceVAT.
     */
    @SerializedName("WholePrice")
    private String wholePrice;
    @SerializedName("WholePriceVAT")
    private String wholePriceVAT;
    /**
     * A primitive long, so a missing ID key leaves 0, and a non-numeric value makes Gson throw
     * while reading.
     */
    @SerializedName("ID")
    private long iD;

    public String getIsDelete() {
        return isDelete;
    }

    public String getWholePrice() {
        return wholePrice;
    }

    public void setWholePrice(String wholePrice) {
        this.wholePrice = wholePrice;
    }

    public String getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(String wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getSalePriceCode() {
        return salePriceCode;
    }

    public void setSalePriceCode(String salePriceCode) {
        this.salePriceCode = salePriceCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getvAT() {
        return vAT;
    }

    public void setvAT(String vAT) {
        this.vAT = vAT;
    }

    public String getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(String priceVAT) {
        this.priceVAT = priceVAT;
    }

    public String getClosedPrice() {
        return closedPrice;
    }

    public void setClosedPrice(String closedPrice) {
        this.closedPrice = closedPrice;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getiD() {
        return iD;
    }

    public void setiD(long iD) {
        this.iD = iD;
    }

    public void setIsDelete(String isDelete) {
    }
}
