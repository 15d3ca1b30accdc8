/*
 * Holds a product's available quantity for a company as read by Gson, with the quantity as a
 * double. The conversion factor has no annotation, so Gson reads it from a JSON key spelled
 * "cnvtFact" and leaves it 0 when that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class ItemSite {
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("QtyAvail")
    private double qtyAvail;

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    private int cnvtFact;

    public ItemSite() {
    }

    /**
     * Takes an int quantity that Java widens to double, so 5 is stored as 5.0; cnvtFact stays 0
     * until setCnvtFact runs.
     */
    public ItemSite(String cpnyCode, String productCode, int qtyAvail) {
        this.cpnyCode = cpnyCode;
        this.productCode = productCode;
        this.qtyAvail = qtyAvail;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public double getQtyAvail() {
        return qtyAvail;
    }

    public void setQtyAvail(double qtyAvail) {
        this.qtyAvail = qtyAvail;
    }
}
