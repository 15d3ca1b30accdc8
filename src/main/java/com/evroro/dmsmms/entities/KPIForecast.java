/*
 * Holds one KPI forecast line for a product and month, with a description, several targets, a
 * forecast and monthly figures, all as Strings read by Gson. Only fTarget lacks an annotation, so
 * it comes from a JSON key of that exact name or from code. m1Amount and mtdAmount have getters
 * but no setters, so once Gson fills them they cannot be changed through this class's methods.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class KPIForecast {
    @SerializedName("Descr")
    private String descr;
    @SerializedName("M1")
    private String m1;
    /**
     * Gson matches keys by exact case, so this key must appear in the JSON exactly as "M1AMount".
     */
    @SerializedName("M1AMount")
    private String m1Amount;
    @SerializedName("KPICode")
    private String kpiCode;
    @SerializedName("MTD")
    private String mtd;
    @SerializedName("MTDAmount")
    private String mtdAmount;
    @SerializedName("ProductCode")
    private String productCode;
    /**
     * "MTarget" and "Target" are separate keys held in separate fields; nothing here derives one
     * from the other.
     */
    @SerializedName("MTarget")
    private String mTarget;
    @SerializedName("Target")
    private String target;
    /**
     * No annotation, so Gson uses the field name "fTarget" as the JSON key; the value stays null
     * when that key is absent and setfTarget is never called.
     */
    private String fTarget;
    @SerializedName("Forecast")
    private String forecast;
    @SerializedName("MonthCode")
    private String monthCode;
    @SerializedName("TargetAmount")
    private String targetAmount;

    public String getMonthCode() {
        return monthCode;
    }

    public String getfTarget() {
        return fTarget;
    }

    public String getDescr() {
        return descr;
    }

    public String getKpiCode() {
        return kpiCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTarget() {
        return target;
    }

    public String getForecast() {
        return forecast;
    }

    public String getM1() {
        return m1;
    }

    public String getM1Amount() {
        return m1Amount;
    }

    public String getMtdAmount() {
        return mtdAmount;
    }

    public String getmTarget() {
        return mTarget;
    }

    public String getMtd() {
        return mtd;
    }

    public String getTargetAmount() {
        return targetAmount;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setKpiCode(String kpiCode) {
        this.kpiCode = kpiCode;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setmTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setfTarget(String fTarget) {
        this.fTarget = fTarget;
    }

    public void setMonthCode(String monthCode) {
        this.monthCode = monthCode;
    }

    public void setTargetAmount(String targetAmount) {
        this.targetAmount = targetAmount;
    }
}
