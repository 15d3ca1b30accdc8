/*
 * Holds one plan row as strings: month, type, plan code, description, plan value, executed value
 * and percent. The two value getters return "0" in place of an empty string.
 */
package com.evroro.dmsmms.entities;

public class ReportPlan {
    /**
     * month starts as "" rather than null, and neither constructor changes it; only setMonth does.
     */
    private String month = "";
    private String type;
    private String planCode;
    private String descr;
    private String planValue;
    private String exePlan;
    private String percent;

    public ReportPlan() {
    }

    /**
     * The executePlan argument is stored in exePlan. month keeps its "" default.
     */
    public ReportPlan(String type, String planCode, String descr, String planValue, String executePlan, String percent) {
        this.type = type;
        this.planCode = planCode;
        this.descr = descr;
        this.planValue = planValue;
        this.exePlan = executePlan;
        this.percent = percent;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getPlanValue() {
        // An empty stored value reads as "0": "" gives "0", while "150" gives "150". The field
        // itself is not changed.
        return planValue.equalsIgnoreCase("") ? "0" : planValue;
    }

    public void setPlanValue(String planValue) {
        this.planValue = planValue;
    }

    public String getExePlan() {
        // Uses the same substitution as getPlanValue: an empty exePlan returns "0", and anything
        // else is returned as stored.
        return exePlan.equalsIgnoreCase("") ? "0" : exePlan;
    }

    public void setExePlan(String exePlan) {
        this.exePlan = exePlan;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
