/*
 * Holds one reward record for a display program, filled by Gson from JSON keys that match the
 * capitalized annotation names. Every value stays a String exactly as received, including the
 * amount and the date, so any arithmetic or date handling has to parse it elsewhere. The getters
 * and setters only read and write the fields, with no checks or defaults.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson fills the fields by reflection and code that builds a record
 * by hand uses the implicit no-argument constructor and then the setters.
 */
public class DisplayTrackingReward {
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("CustomerCode")
    private String customerCode;
    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;
    @SerializedName("DisplayCode")
    private String displayCode;
    /**
     * The amount is kept as text. A JSON object without this key leaves it null rather than zero,
     * so check for null before parsing it as a number.
     */
    @SerializedName("RewardAMT")
    private String rewardAMT;
    @SerializedName("RewardDate")
    private String rewardDate;
    @SerializedName("RewardInvoice")
    private String rewardInvoice;
    @SerializedName("RewardMethod")
    private String rewardMethod;
    @SerializedName("RewardNote")
    private String rewardNote;

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getRewardAMT() {
        return rewardAMT;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public String getRewardInvoice() {
        return rewardInvoice;
    }

    public String getRewardMethod() {
        return rewardMethod;
    }

    public String getRewardNote() {
        return rewardNote;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public void setRewardAMT(String rewardAMT) {
        this.rewardAMT = rewardAMT;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public void setRewardInvoice(String rewardInvoice) {
        this.rewardInvoice = rewardInvoice;
    }

    public void setRewardMethod(String rewardMethod) {
        this.rewardMethod = rewardMethod;
    }

    public void setRewardNote(String rewardNote) {
        this.rewardNote = rewardNote;
    }
}
