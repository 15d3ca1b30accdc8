/*
 * Holds one stock row for a product at a site, with five quantity fields, a session number and two
 * dates, as Gson reads them from JSON. Every value, the quantities included, is a String, so "12"
 * and "12.0" pass through unchanged and any sum or comparison must parse them first. The accessors
 * only store or return fields and check nothing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class IN_ItemLocIMP {
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("ProductCode")
    private String productCode;
    /**
     * Also text. A numeric JSON value is still accepted here, because Gson reads a JSON number
     * into a String field as its text.
     */
    @SerializedName("SessionNbr")
    private String sessionNbr;
    /**
     * Like the other quantities, this stays null when its key is absent, so code that converts it
     * to a number must handle null first.
     */
    @SerializedName("QtyAvail")
    private String qtyAvail;
    @SerializedName("QtyOnHand")
    private String qtyOnHand;
    @SerializedName("QtyOnBO")
    private String qtyOnBO;
    @SerializedName("SiteCode")
    private String siteCode;
    @SerializedName("QtyOnPO")
    private String qtyOnPO;
    @SerializedName("QtyOnSO")
    private String qtyOnSO;
    /**
     * Both dates keep whatever text format the JSON uses; nothing in this class checks or converts
     * them.
     */
    @SerializedName("StockDate")
    private String stockDate;
    @SerializedName("ValidDate")
    private String validDate;

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public void setQtyAvail(String qtyAvail) {
        this.qtyAvail = qtyAvail;
    }

    public void setQtyOnHand(String qtyOnHand) {
        this.qtyOnHand = qtyOnHand;
    }

    public void setQtyOnBO(String qtyOnBO) {
        this.qtyOnBO = qtyOnBO;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setStockDate(String stockDate) {
        this.stockDate = stockDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setQtyOnPO(String qtyOnPO) {
        this.qtyOnPO = qtyOnPO;
    }

    public void setQtyOnSO(String qtyOnSO) {
        this.qtyOnSO = qtyOnSO;
    }

    public String getQtyAvail() {
        return qtyAvail;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public String getQtyOnBO() {
        return qtyOnBO;
    }

    public String getQtyOnHand() {
        return qtyOnHand;
    }

    public String getQtyOnPO() {
        return qtyOnPO;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getQtyOnSO() {
        return qtyOnSO;
    }

    public String getStockDate() {
        return stockDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }


}
