/*
 * Carries one captured POSM photo record for upload: the constructor sets all eleven string values
 * and the getters read them back. Several names differ from their JSON keys: userCode is
 * SalesmanCode, custCode is CustomerCode, imageName is Image and sessionTime is CaptureTime.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A POSM photo waiting for upload; keys are those of the upload.
 */
public class POSMTracking {

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("SalesmanCode")
    private String userCode;

    @SerializedName("CustomerCode")
    private String custCode;

    @SerializedName("ProductCode")
    private String productCode;

    /**
     * qty is a string, so a value such as "abc" is kept as given.
     */
    @SerializedName("Qty")
    private String qty;

    @SerializedName("Image")
    private String imageName;

    /**
     * sessionTime holds whatever string the caller supplies; no date format is enforced.
     */
    @SerializedName("CaptureTime")
    private String sessionTime;

    /**
     * position and description are free text, sent under Position and Description.
     */
    @SerializedName("Position")
    private String position;

    @SerializedName("Description")
    private String description;

    @SerializedName("Status")
    private String status;

    @SerializedName("VisitDate")
    private String visitDate;

    /**
     * The order is userCode, then custCode, as in DisplayTracking; since all arguments are
     * strings, swapped values still compile.
     */
    public POSMTracking(String cpnyCode, String userCode, String custCode, String productCode, String qty, String imageName, String sessionTime, String position, String description, String status, String visitDate) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.productCode = productCode;
        this.qty = qty;
        this.imageName = imageName;
        this.sessionTime = sessionTime;
        this.position = position;
        this.description = description;
        this.status = status;
        this.visitDate = visitDate;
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

    public String getProductCode() {
        return productCode;
    }

    public String getQty() {
        return qty;
    }

    public String getImageName() {
        return imageName;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public String getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getVisitDate() {
        return visitDate;
    }
}
