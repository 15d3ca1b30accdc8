/*
 * Pairs a customer code with a product code and a status string. Values come from the constructor
 * or from Gson, and since the class offers getters only, its own methods cannot change them
 * afterwards.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerNoteProduct {

    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("Status")
    private String Status;

    public CustomerNoteProduct(String custCode, String productCode, String status){
        this.CustCode = custCode;
        this.ProductCode = productCode;
        this.Status = status;
    }
    public String getProductCode() {
        return ProductCode;
    }
    public String getCustCode() {
        return CustCode;
    }
    public String getStatus() {
        return Status;
    }
}
