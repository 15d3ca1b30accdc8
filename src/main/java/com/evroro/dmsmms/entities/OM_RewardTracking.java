/*
 * Holds one reward-tracking row as Gson reads it from a JSON object: each key named in a
 * SerializedName annotation is copied into the String field carrying that annotation, and a key
 * missing from the JSON leaves its field null. The class has only getters and the default
 * constructor, so nothing in this class sets a field; values arrive through Gson's reflection. It
 * is the element type of the list in OM_RewardTrackingResponse.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_RewardTracking {

    /**
     * Each annotation repeats its field's name exactly, so a Java field can be renamed freely as
     * long as the annotation string stays, since that string alone decides which JSON key fills
     * the field.
     */
    @SerializedName("ID")
    private String ID;
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("Status")
    private String Status;
    @SerializedName("InvcNbr")
    private String InvcNbr;
    @SerializedName("InvcCode")
    private String InvcCode;
    @SerializedName("Phone_Reward")
    private String Phone_Reward;
    /**
     * Amounts, counts and dates are all kept as String; Gson's string adapter also accepts a JSON
     * number here, so 50000 in the payload arrives as "50000" and any arithmetic needs parsing by
     * the caller.
     */
    @SerializedName("Amt_Reward")
    private String Amt_Reward;
    @SerializedName("SchemeID")
    private String SchemeID;
    @SerializedName("RegMonth")
    private String RegMonth;
    @SerializedName("Pic_Final")
    private String Pic_Final;
    @SerializedName("Result_Final")
    private String Result_Final;
    @SerializedName("Sell_Final")
    private String Sell_Final;
    @SerializedName("SMS_01")
    private String SMS_01;
    @SerializedName("Fail_01")
    private String Fail_01;
    @SerializedName("Topup_01")
    private String Topup_01;
    @SerializedName("InvcDate")
    private String InvcDate;
    @SerializedName("InvcNo")
    private String InvcNo;
    @SerializedName("Topup_02")
    private String Topup_02;
    @SerializedName("Fail_02")
    private String Fail_02;
    @SerializedName("SMS_02")
    private String SMS_02;
    @SerializedName("Remark")
    private String Remark;
    /**
     * The JSON key is lower camel case "isDelete" while the getter is getIsDelete; the annotation,
     * not the getter, ties this field to the payload.
     */
    @SerializedName("isDelete")
    private String isDelete;
    @SerializedName("Type_Card")
    private String Type_Card;
    @SerializedName("Type_Reward")
    private String Type_Reward;
    @SerializedName("Phone_Changed")
    private String Phone_Changed;
    @SerializedName("SumInvc")
    private String SumInvc;
    @SerializedName("ProvinceCode")
    private String ProvinceCode;
    @SerializedName("CustName")
    private String CustName;
    @SerializedName("Addr1")
    private String Addr1;
    @SerializedName("SR")
    private String SR;
    @SerializedName("RSM")
    private String RSM;
    @SerializedName("ASM")
    private String ASM;
    @SerializedName("ApprovedReason")
    private String ApprovedReason;

    /**
     * Getters return the stored reference unchanged, so a field absent from the JSON comes back as
     * null rather than as an empty string.
     */
    public String getAddr1() {
        return Addr1;
    }

    public String getASM() {
        return ASM;
    }

    public String getAmt_Reward() {
        return Amt_Reward;
    }

    public String getApprovedReason() {
        return ApprovedReason;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getCustName() {
        return CustName;
    }

    public String getID() {
        return ID;
    }

    public String getPhone_Reward() {
        return Phone_Reward;
    }

    public String getPic_Final() {
        return Pic_Final;
    }

    public String getFail_01() {
        return Fail_01;
    }

    public String getFail_02() {
        return Fail_02;
    }

    public String getPhone_Changed() {
        return Phone_Changed;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public String getRegMonth() {
        return RegMonth;
    }

    public String getResult_Final() {
        return Result_Final;
    }

    public String getRSM() {
        return RSM;
    }

    public String getSchemeID() {
        return SchemeID;
    }

    public String getSell_Final() {
        return Sell_Final;
    }

    public String getSMS_01() {
        return SMS_01;
    }

    public String getInvcDate() {
        return InvcDate;
    }

    public String getSR() {
        return SR;
    }

    public String getStatus() {
        return Status;
    }

    public String getInvcNbr() {
        return InvcNbr;
    }

    public String getTopup_01() {
        return Topup_01;
    }

    public String getInvcCode() {
        return InvcCode;
    }

    public String getTopup_02() {
        return Topup_02;
    }

    public String getInvcNo() { return InvcNo; }

    public String getRemark() { return Remark; }

    public String getSumInvc() { return SumInvc; }

    public String getSMS_02() { return SMS_02; }

    public String getType_Card() { return Type_Card; }

    public String getType_Reward() { return Type_Reward; }

    public String getIsDelete() {
        return isDelete;
    }
}
