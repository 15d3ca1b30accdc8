/*
 * Read-only view of one POSM registration row from JSON: an ID, company, customer and product
 * codes, a quantity, a register date and a status. With no setters and no constructor, Gson fills
 * the fields through reflection.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_POSM_Regist {

    /**
     * The field is named iD, so its getter reads getID; the JSON key is ID.
     */
    @SerializedName("ID")
    private String iD;

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("CustomerCode")
    private String customerCode;

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("Qty")
    private String qty;

    @SerializedName("RegisterDate")
    private String registerDate;

    @SerializedName("Status")
    private String status;

    public String getID() {
        return iD;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getQty() {
        return qty;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getStatus() {
        return status;
    }
}
