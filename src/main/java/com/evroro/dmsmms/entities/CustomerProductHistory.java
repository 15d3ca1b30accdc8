/*
 * Holds one customer-product history row from JSON; Gson binds each field to its capitalized
 * @SerializedName key, and each field has a plain getter and setter.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerProductHistory {
    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("ProductCode")
    private String productCode;
    /**
     * Amount is kept as the raw string from the payload, not as a number, so sums or comparisons
     * need parsing first.
     */
    @SerializedName("Amount")
    private String amount;
    @SerializedName("Type")
    private String type;

    public String  getAmount() {
        return amount;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
