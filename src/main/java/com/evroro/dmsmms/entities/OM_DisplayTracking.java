/*
 * Records one display check at a customer visit, pairing target and actual values for quantity,
 * amount and facing with the visit date, session number, note, result and status. Fields use
 * lowerCamel Java names while @SerializedName binds them to capitalized JSON keys. Renaming a
 * field therefore does not change the wire format, but changing an annotation does. Every value is
 * a String, so comparing a target with its actual needs the caller to parse both and handle null
 * or non-numeric text.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayTracking {
    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("SalesmanCode")
    private String salesmanCode;

    /**
     * The JSON key here is CustomerCode, not CustCode as in OM_DisplayCust, so a value moved
     * between the two classes goes through the getters and setters rather than a shared key.
     */
    @SerializedName("CustomerCode")
    private String customerCode;

    @SerializedName("DisplayCode")
    private String displayCode;

    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    @SerializedName("VisitDate")
    private String visitDate;

    @SerializedName("Phone")
    private String phone;

    /**
     * Qty, Amt and Facing each come as a Target and Actual pair, both kept as text with no numeric
     * check.
     */
    @SerializedName("QtyTarget")
    private String qtyTarget;

    @SerializedName("QtyActual")
    private String qtyActual;

    @SerializedName("AmtTarget")
    private String amtTarget;

    @SerializedName("AmtActual")
    private String amtActual;

    @SerializedName("FacingTarget")
    private String facingTarget;

    @SerializedName("FacingActual")
    private String facingActual;

    @SerializedName("Note")
    private String note;

    @SerializedName("SessionNbr")
    private String sessionNbr;

    @SerializedName("Result")
    private String result;

    @SerializedName("Status")
    private String status;

    @SerializedName("isDelete")
    private String isDelete = "";

    /**
     * The no-argument constructor lets Gson apply field initializers, so isDelete starts as ""
     * while every other field starts null until set or parsed.
     */
    public OM_DisplayTracking() {

    }

    /**
     * Maps null to "", covering a JSON null that overwrites the default.
     */
    public String getIsDelete() {
        return isDelete == null ? "" : isDelete;
    }

    // Ignores the given value; isDelete is left unchanged.
    public void setIsDelete(String isDelete) {
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getAmtActual() {
        return amtActual;
    }

    public String getAmtTarget() {
        return amtTarget;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getFacingActual() {
        return facingActual;
    }

    public String getFacingTarget() {
        return facingTarget;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getQtyActual() {
        return qtyActual;
    }

    public String getQtyTarget() {
        return qtyTarget;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQtyTarget(String qtyTarget) {
        this.qtyTarget = qtyTarget;
    }

    public void setQtyActual(String qtyActual) {
        this.qtyActual = qtyActual;
    }

    public void setAmtTarget(String amtTarget) {
        this.amtTarget = amtTarget;
    }

    public void setAmtActual(String amtActual) {
        this.amtActual = amtActual;
    }

    public void setFacingTarget(String facingTarget) {
        this.facingTarget = facingTarget;
    }

    public void setFacingActual(String facingActual) {
        this.facingActual = facingActual;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    /**
     * Maps a null result to "", so a record parsed without a Result key reads as empty text.
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Follows the same null-to-"" rule as getResult; the other getters, such as getNote, return
     * null as stored.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
