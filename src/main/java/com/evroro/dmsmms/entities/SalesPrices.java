/*
 * Mutable bean for a price list header: company, codes, supplier, description, category, an
 * apply-for setting, a validity date range, status and a delete flag, with a numeric ID. Most
 * fields have setters, so it can be filled one value at a time; contractCode and supplierCode have
 * no setters, so filling it through setters leaves them null.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A price list header, parsed by hand from the GET_TABLE_SALE_PRICE answer.
 */
public class SalesPrices {

    /**
     * iD is a long, so it defaults to 0 rather than null when not set; its accessors are getiD and
     * setiD.
     */
    @SerializedName("ID")
    private long iD;

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("Code")
    private String code;

    @SerializedName("ContractCode")
    private String contractCode;

    @SerializedName("SupplierCode")
    private String supplierCode;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("Category")
    private String category;

    /**
     * applyFor is a free string with no fixed set of values here.
     */
    @SerializedName("ApplyFor")
    private String applyFor;

    /**
     * startDate and endDate are raw strings; nothing here parses them or checks that startDate
     * comes first.
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("Status")
    private String status;

    /**
     * isDelete is a string, not a boolean, so callers must compare its text.
     */
    @SerializedName("isDelete")
    private String isDelete;

    public long getiD() {
        return iD;
    }

    public void setiD(long iD) {
        this.iD = iD;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getApplyFor() {
        return applyFor;
    }

    public void setApplyFor(String applyFor) {
        this.applyFor = applyFor;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }
}
