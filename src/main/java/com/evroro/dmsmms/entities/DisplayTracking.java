/*
 * Carries one captured display photo record for upload: the constructor fixes all eleven string
 * values and the getters read them back. Several Java names differ from their JSON keys (userCode
 * is SalesmanCode, custCode is CustomerCode, imageName is Image, sessionTime is CaptureTime), so
 * serialized output uses the keys, not the field names.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A display photo waiting for upload; keys are those of the upload.
 */
public class DisplayTracking {

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("SalesmanCode")
    private String userCode;

    @SerializedName("CustomerCode")
    private String custCode;

    @SerializedName("DisplayCode")
    private String displayCode;

    /**
     * Quantity is kept as text, like every other value here, so no number check happens.
     */
    @SerializedName("Qty")
    private String qty;

    @SerializedName("Note")
    private String note;

    @SerializedName("Image")
    private String imageName;

    /**
     * sessionTime is sent under CaptureTime and holds whatever string the caller passes; no date
     * format is enforced.
     */
    @SerializedName("CaptureTime")
    private String sessionTime;

    @SerializedName("Status")
    private String status;

    @SerializedName("VisitDate")
    private String visitDate;

    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    /**
     * All arguments are strings, so a wrong order still compiles; userCode precedes custCode here,
     * unlike OutletCountStock, where custCode comes first.
     */
    public DisplayTracking(String cpnyCode, String userCode, String custCode, String displayCode, String qty, String note, String imageName, String sessionTime, String status, String visitDate, String displayBreakCode) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.displayCode = displayCode;
        this.qty = qty;
        this.note = note;
        this.imageName = imageName;
        this.sessionTime = sessionTime;
        this.status = status;
        this.visitDate = visitDate;
        this.displayBreakCode = displayBreakCode;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getQty() {
        return qty;
    }

    public String getNote() {
        return note;
    }

    public String getImageName() {
        return imageName;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public String getStatus() {
        return status;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }
}
