/*
 * Holds one planned product line that Gson can read from JSON and that callers can also assemble
 * through its constructors. Annotated fields mirror capitalised server keys. planValue, exeValue
 * and sessionNbr have no fixed key and are set by the session constructor or by setters. One
 * constructor records a product's planned and executed amounts with a type for a session; the
 * other records the product's date range, delete flag and status, with both amounts at zero.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Planning_item {

    /**
     * ID is a primitive long, so an absent key leaves 0 and a non-numeric value fails parsing.
     * SortNbr is a String here, unlike the long in OM_Planning_KPI.
     */
    @SerializedName("ID")
    private long ID;
    @SerializedName("SortNbr")
    private String SortNbr;
    @SerializedName("AVGTurnOver")
    private String AVGTurnOver;
    @SerializedName("IsDelete")
    private String isDelete;
    private double planValue;
    private double exeValue;

    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("ProductCode")
    private String ProductCode;

    /**
     * sessionNbr has no fixed JSON key; the session constructor or setSessionNbr sets it.
     */
    private String sessionNbr;

    @SerializedName("Type")
    private String type;

    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("Status")
    private String status;

    /**
     * No-arg form for Gson and for callers that fill fields later; amounts start at 0 and every
     * reference field at null.
     */
    public OM_Planning_item() {
        planValue = 0;
        exeValue = 0;

    }

    /**
     * Session form. For example, ("C1","P9","S1",50,20,"A") gives planValue 50, exeValue 20 and
     * type "A", leaving dates, status, isDelete, ID and SortNbr at their defaults.
     */
    public OM_Planning_item(String cpnyCode, String productCode, String sessionNbr, double planValue, double exeValue, String type) {
        CpnyCode = cpnyCode;
        ProductCode = productCode;
        this.sessionNbr = sessionNbr;
        this.planValue = planValue;
        this.exeValue = exeValue;
        this.type = type;
    }

    /**
     * Plan-definition form with no session or type; both stay null, and both amounts are 0 until
     * set.
     */
    public OM_Planning_item(String cpnyCode, String productCode, String startDate, String endDate, String isDelete, String status) {
        planValue = 0;
        exeValue = 0;
        CpnyCode = cpnyCode;
        ProductCode = productCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isDelete = isDelete;
        this.status = status;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public double getPlanValue() {
        return planValue;
    }

    public void setPlanValue(double planValue) {
        this.planValue = planValue;
    }

    public double getExeValue() {
        return exeValue;
    }

    public void setExeValue(double exeValue) {
        this.exeValue = exeValue;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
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

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    /**
     * SortNbr is text, so sorting by it compares characters unless it is parsed first; for
     * example, "10" comes before "9".
     */
    public void setSortNbr(String SortNbr) {
        this.SortNbr = SortNbr;
    }

    public String getSortNbr() {
        return this.SortNbr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAVGTurnOver() {
        return AVGTurnOver;
    }

    public void setAVGTurnOver(String AVGTurnOver) {
        this.AVGTurnOver = AVGTurnOver;
    }

}
