/*
 * Holds one sales contest record as Gson reads it from JSON. Each annotated field is filled from
 * the capitalised key in its annotation. Every value, including Percent, ExeValue and Effort, is
 * kept as a String, so any arithmetic or comparison must parse it first. The type nests inside
 * itself through two lists, so one record can carry child KPI records and child level records, and
 * each child may carry lists of its own. The getters and setters only read and write fields and
 * add no checks.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesContest {
    @SerializedName("Condition")
    private String condition;
    @SerializedName("Effort")
    private String effort;
    @SerializedName("ExeValue")
    private String exeValue;
    @SerializedName("GiftCode")
    private String giftCode;
    @SerializedName("GiftName")
    private String giftName;
    @SerializedName("KPICode")
    private String kpiCode;
    @SerializedName("KPIGroupCode")
    private String kpiGroupCode;
    @SerializedName("KPIGroupName")
    private String kpiGroupName;
    @SerializedName("KPIName")
    private String kpiName;
    @SerializedName("LevelCode")
    private String levelCode;
    @SerializedName("LevelName")
    private String levelName;
    /**
     * Kept as the text sent in the JSON. A value such as "85.5" must be parsed by the caller, and
     * an empty or non-numeric value makes that parse fail.
     */
    @SerializedName("Percent")
    private String percent;
    @SerializedName("Status")
    private String status;
    @SerializedName("TotalStatus")
    private String totalStatus;

    /**
     * Has no annotation, so its JSON key comes from Gson's field naming policy rather than a fixed
     * name. A missing key leaves this null, not empty, so callers must check it before iterating.
     */
    private List<SalesContest> lstKPIInfo;
    /**
     * Works like the KPI list: each element is a full SalesContest, and a missing key leaves this
     * null.
     */
    private List<SalesContest> lstLevelInfo;

    public String getCondition() {
        return condition;
    }

    public String getEffort() {
        return effort;
    }

    public String getExeValue() {
        return exeValue;
    }

    public String getKpiCode() {
        return kpiCode;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getKpiGroupCode() {
        return kpiGroupCode;
    }

    public String getKpiGroupName() {
        return kpiGroupName;
    }

    public String getKpiName() {
        return kpiName;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getPercent() {
        return percent;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalStatus() {
        return totalStatus;
    }

    /**
     * Returns the stored reference itself, which can be null, so edits made through it change this
     * record's list.
     */
    public List<SalesContest> getLstKPIInfo() {
        return lstKPIInfo;
    }

    public List<SalesContest> getLstLevelInfo() {
        return lstLevelInfo;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setEffort(String effort) {
        this.effort = effort;
    }

    public void setExeValue(String exeValue) {
        this.exeValue = exeValue;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setKpiCode(String kpiCode) {
        this.kpiCode = kpiCode;
    }

    public void setKpiGroupCode(String kpiGroupCode) {
        this.kpiGroupCode = kpiGroupCode;
    }

    public void setKpiGroupName(String kpiGroupName) {
        this.kpiGroupName = kpiGroupName;
    }

    public void setKpiName(String kpiName) {
        this.kpiName = kpiName;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalStatus(String totalStatus) {
        this.totalStatus = totalStatus;
    }

    public void setLstKPIInfo(List<SalesContest> lstKPIInfo) {
        this.lstKPIInfo = lstKPIInfo;
    }

    public void setLstLevelInfo(List<SalesContest> lstLevelInfo) {
        this.lstLevelInfo = lstLevelInfo;
    }
}
