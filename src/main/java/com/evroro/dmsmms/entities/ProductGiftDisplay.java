/*
 * Holds one gift line for an order. It carries a product's code and name, VAT-inclusive retail and
 * wholesale prices, unit, conversion factor, promotion value and product type, read through Gson's
 * annotated keys. qty, lineRef and orderCode carry no annotation. Numeric fields start at 0, and
 * the accessors copy values in and out with no conversion.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class ProductGiftDisplay {

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("ProductName")
    private String productName;

    /**
     * The explicit 0 equals Java's default for a double. Because Gson builds this class through
     * its implicit no-argument constructor, the initialiser runs and an absent PriceVAT key leaves
     * 0.
     */
    @SerializedName("PriceVAT")
    private double priceVAT = 0;

    @SerializedName("WholePriceVAT")
    private double wholePriceVAT = 0;

    @SerializedName("Unit")
    private String unit;

    /**
     * cnvtFact is a double here, while Product and PromotionC store it as an int. Moving it there
     * needs a cast that drops any fraction, so 2.5 becomes 2.
     */
    @SerializedName("CnvtFact")
    private double cnvtFact = 0;

    @SerializedName("Promotion")
    private double promotion = 0;

    /**
     * The JSON key ProductType maps to the field producyType. The accessors follow the field name,
     * so renaming them leaves parsing alone, but changing the annotation string does not.
     */
    @SerializedName("ProductType")
    private String producyType;

    /**
     * qty, lineRef and orderCode have no annotation, so Gson matches them by field name; qty is an
     * int starting at 0.
     */
    private int qty = 0;

    private String lineRef;

    private String orderCode;

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(double priceVAT) {
        this.priceVAT = priceVAT;
    }

    public double getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(double wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(double cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public double getPromotion() {
        return promotion;
    }

    public void setPromotion(double promotion) {
        this.promotion = promotion;
    }

    public String getProducyType() {
        return producyType;
    }

    public void setProducyType(String producyType) {
        this.producyType = producyType;
    }


    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getLineRef() {
        return lineRef;
    }
}
