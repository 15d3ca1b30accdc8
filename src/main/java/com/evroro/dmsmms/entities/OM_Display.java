/*
 * Describes one display program and maps it to JSON through Gson. It holds codes, a description,
 * date ranges for the display and for registration, a schema number, a type and several flag and
 * scope strings. Four constructors each fill a different subset of fields for code that builds
 * objects locally, while Gson fills the rest through the empty constructor. Several getters
 * substitute a fixed value when the field is null: "I" for DisplayType, "0" for ImportCounter, ""
 * for the info, video, group and delete fields, and a placeholder timestamp for both display
 * dates. The remaining getters return null as stored.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_Display {
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("DisplayStartDate")
    private String DisplayStartDate;
    @SerializedName("DisplayEndDate")
    private String DisplayEndDate;
    @SerializedName("RegStartDate")
    private String RegStartDate;
    @SerializedName("RegEndDate")
    private String RegEndDate;
    @SerializedName("SchemaNbr")
    private String SchemaNbr;
    @SerializedName("DisplayType")
    private String DisplayType;
    @SerializedName("IsAmount")
    private String IsAmount;
    @SerializedName("IsCheckSum")
    private String IsCheckSum;
    @SerializedName("TurnOverApplyFor")
    private String TurnOverApplyFor;
    @SerializedName("CriteriaApplyFor")
    private String CriteriaApplyFor;
    @SerializedName("BreakToMonth")
    private String BreakToMonth;
    private String DisplayBreakCode;
    @SerializedName("ImportCounter")
    private String ImportCounter;
    @SerializedName("DisplayInfo")
    private String DisplayInfo;
    @SerializedName("VideoInfo")
    private String VideoInfo;
    @SerializedName("GroupCode")
    private String GroupCode;
    /**
     * No setter or constructor assigns this field, so its value comes only from parsed JSON, and
     * objects built with new return null from getIsBrand.
     */
    @SerializedName("isBrand")
    private String isBrand;

    /**
     * Gson calls this empty constructor when parsing, so the isDelete initializer does run for
     * parsed objects; an explicit JSON null still overrides it.
     */
    public OM_Display() {
    }



    /**
     * Takes company code first, then display code. The four- and six-argument constructors take
     * display code first, so mixing them up silently swaps the two.
     */
    public OM_Display(String cpnyCode, String displayCode,  String displayBreakCode) {
        this.DisplayCode = displayCode;
        this.CpnyCode = cpnyCode;
        this.DisplayBreakCode = displayBreakCode;
    }
    public OM_Display(String displayCode, String cpnyCode, String descr, String schemaNbr) {
        this.DisplayCode = displayCode;
        this.CpnyCode = cpnyCode;
        this.Descr = descr;
        this.SchemaNbr = schemaNbr;
    }
    /**
     * Only constructor that sets DisplayType, and it leaves CpnyCode null. Objects from the other
     * constructors report type "I" through getDisplayType.
     */
    public OM_Display(String displayCode, String descr, String schemaNbr,String displayBreakCode,String DisplayType) {
        this.DisplayCode = displayCode;
        this.Descr = descr;
        this.SchemaNbr = schemaNbr;
        this.DisplayBreakCode = displayBreakCode;
        this.DisplayType = DisplayType;
    }
    /**
     * Sets IsAmount and the break code along with the four basic fields; dates, type and the other
     * flags stay null.
     */
    public OM_Display(String displayCode, String cpnyCode, String descr, String schemaNbr, String isAmount, String displayBreakCode) {
        this.DisplayCode = displayCode;
        this.CpnyCode = cpnyCode;
        this.Descr = descr;
        this.SchemaNbr = schemaNbr;
        this.IsAmount = isAmount;
        this.DisplayBreakCode = displayBreakCode;
    }

    /**
     * Returns "I" instead of null, so an unset type cannot be told apart from an explicit "I".
     */
    public String getDisplayType() {
        if(DisplayType == null){
            return "I";
        }
        return DisplayType;
    }

    public void setDisplayType(String displayType) {
        DisplayType = displayType;
    }
    /**
     * Returns "0" for a null counter, so a caller that parses the result as a number gets zero
     * rather than a null.
     */
    public String getImportCounter() {
        if(ImportCounter == null){
            return "0";
        }
        return ImportCounter;
    }

    public void setImportCounter(String importCounter) {
        ImportCounter = importCounter;
    }

    public String getDisplayInfo() {
        if(DisplayInfo == null){
            return "";
        }
        return DisplayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        DisplayInfo = displayInfo;
    }

    public String getVideoInfo() {
        if(VideoInfo == null){
            return "";
        }
        return VideoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        VideoInfo = videoInfo;
    }

    public String getGroupCode() {
        if(GroupCode == null){
            return "";
        }
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }
    @SerializedName("isDelete")
    private String isDelete = "";
    public String getIsDelete() {
        if(isDelete == null){
            return "";
        }
        return isDelete;
    }

    // Does not change isDelete.
    public void setIsDelete(String isDelete) {
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDescr() {
        return Descr;
    }

    /**
     * A null end date becomes a fixed placeholder timestamp in the usual format, so an unset date
     * reads as a long-past value in string or date comparisons instead of null.
     */
    public String getDisplayEndDate() {
        if(DisplayEndDate == null){
            return "1900-01-01 01:01:01";
        }
        return DisplayEndDate;
    }

    /**
     * Uses the same placeholder as getDisplayEndDate, so an unset start date and an unset end date
     * compare equal.
     */
    public String getDisplayStartDate() {
        if(DisplayStartDate == null){
            return "1900-01-01 01:01:01";
        }
        return DisplayStartDate;
    }

    public String getIsAmount() {
        return IsAmount;
    }

    public String getRegEndDate() {
        return RegEndDate;
    }

    public String getRegStartDate() {
        return RegStartDate;
    }

    public String getSchemaNbr() {
        return SchemaNbr;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public void setDisplayStartDate(String displayStartDate) {
        DisplayStartDate = displayStartDate;
    }

    public void setDisplayEndDate(String displayEndDate) {
        DisplayEndDate = displayEndDate;
    }

    public void setRegStartDate(String regStartDate) {
        RegStartDate = regStartDate;
    }

    public void setRegEndDate(String regEndDate) {
        RegEndDate = regEndDate;
    }

    public void setSchemaNbr(String schemaNbr) {
        SchemaNbr = schemaNbr;
    }

    public void setIsAmount(String isAmount) {
        IsAmount = isAmount;
    }

    public String getIsCheckSum() {
        return IsCheckSum;
    }

    public void setIsCheckSum(String isCheckSum) {
        IsCheckSum = isCheckSum;
    }

    public String getTurnOverApplyFor() {
        return TurnOverApplyFor;
    }

    public void setTurnOverApplyFor(String turnOverApplyFor) {
        TurnOverApplyFor = turnOverApplyFor;
    }

    public String getCriteriaApplyFor() {
        return CriteriaApplyFor;
    }

    public void setCriteriaApplyFor(String criteriaApplyFor) {
        CriteriaApplyFor = criteriaApplyFor;
    }

    public String getBreakToMonth() {
        return BreakToMonth;
    }

    public void setBreakToMonth(String breakToMonth) {
        BreakToMonth = breakToMonth;
    }


    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public String getIsBrand() {
        return isBrand;
    }

    /**
     * Anything that renders this object through toString shows its description.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
