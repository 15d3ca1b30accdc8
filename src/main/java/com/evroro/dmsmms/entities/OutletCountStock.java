/*
 * Carries one counted stock line for upload; the constructor sets all eight string values and the
 * getters read them back. The Java names custCode and userCode are sent as CustomerCode and
 * SalesmanCode.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A stock count line waiting for upload; keys are those of the upload.
 */
public class OutletCountStock {

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("CustomerCode")
    private String custCode;

    @SerializedName("SalesmanCode")
    private String userCode;

    @SerializedName("ProductCode")
    private String productCode;

    /**
     * The counted quantity is text; no numeric or negative-value check is done here.
     */
    @SerializedName("Qty")
    private String qty;

    @SerializedName("Note")
    private String note;

    /**
     * status is stored exactly as passed, with no check.
     */
    @SerializedName("Status")
    private String status;

    @SerializedName("VisitDate")
    private String visitDate;

    /**
     * All arguments are strings, so a wrong order compiles; here custCode precedes userCode, the
     * reverse of DisplayTracking and POSMTracking.
     */
    public OutletCountStock(String cpnyCode, String custCode, String userCode, String productCode, String qty, String note, String status, String visitDate) {
        this.cpnyCode = cpnyCode;
        this.custCode = custCode;
        this.userCode = userCode;
        this.productCode = productCode;
        this.qty = qty;
        this.note = note;
        this.status = status;
        this.visitDate = visitDate;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getQty() {
        return qty;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public String getVisitDate() {
        return visitDate;
    }
}
