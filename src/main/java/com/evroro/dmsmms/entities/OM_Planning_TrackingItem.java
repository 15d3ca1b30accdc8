/*
 * Models one product line of a planning tracking session as Gson parses it from JSON, with a
 * getter and setter for every field. Each value, including the plan and execution amounts, is
 * stored as a String, so nothing is converted or validated on the way in.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Planning_TrackingItem {
    @SerializedName("isDelete")
    private String isDelete;
    @SerializedName("ID")
    private String id;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    /**
     * ExeValue and PlanValue are text here, unlike the double fields of OM_Planning_item. Callers
     * must parse them and handle null or non-numeric content; for example,
     * Double.parseDouble(null) throws NullPointerException.
     */
    @SerializedName("ExeValue")
    private String exeValue;
    @SerializedName("PlanValue")
    private String planValue;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("SessionNbr")
    private String sessionNbr;
    /**
     * Type is copied as received; no set of allowed values is enforced here.
     */
    @SerializedName("Type")
    private String type;

    public String getIsDelete() {
        return isDelete;
    }

    public String getId() {
        return id;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getExeValue() {
        return exeValue;
    }

    public String getPlanValue() {
        return planValue;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public void setExeValue(String exeValue) {
        this.exeValue = exeValue;
    }

    public void setPlanValue(String planValue) {
        this.planValue = planValue;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
