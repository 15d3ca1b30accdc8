/*
 * Carries one forecast row keyed by user, KPI, product and month, with ASM and SR forecast dates
 * and values, all as strings. Gson fills it from the @SerializedName keys, and the getters and
 * setters give plain access to each field.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class QuantityForecastDetail {
    /**
     * Fields start with a capital letter, so setUserCode, setMonthCode and setProductCode assign
     * without "this." because their camelCase parameters differ from the fields in case.
     */
    @SerializedName("UserCode")
    private String UserCode;

    public String getKPICode() {
        return KPICode;
    }

    @SerializedName("KPICode")
    private String KPICode;
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("MonthCode")
    private String MonthCode;
    @SerializedName("ASMForecastDate")
    private String ASMForecastDate;
    @SerializedName("ASMValue")
    private String ASMValue;
    private String IsSync;
    @SerializedName("SRForecastDate")
    private String SRForecastDate;
    @SerializedName("SRValue")
    private String SRValue;

    public String getMonthCode() {
        return MonthCode;
    }

    public String getASMForecastDate() {
        return ASMForecastDate;
    }

    public String getASMValue() {
        return ASMValue;
    }

    public String getIsSync() {
        return IsSync;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getSRForecastDate() {
        return SRForecastDate;
    }

    public String getSRValue() {
        return SRValue;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setMonthCode(String monthCode) {
        MonthCode = monthCode;
    }

    public void setASMForecastDate(String ASMForecastDate) {
        this.ASMForecastDate = ASMForecastDate;
    }

    public void setASMValue(String ASMValue) {
        this.ASMValue = ASMValue;
    }

    public void setIsSync(String IsSync) {
        this.IsSync = IsSync;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public void setSRForecastDate(String SRForecastDate) {
        this.SRForecastDate = SRForecastDate;
    }

    public void setSRValue(String SRValue) {
        this.SRValue = SRValue;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setKPICode(String KPICode) {
        this.KPICode = KPICode;
    }
}
