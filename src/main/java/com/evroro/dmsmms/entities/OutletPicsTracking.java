/*
 * Describes one photo taken at a customer visit: company, salesman and customer codes, project,
 * shot type, image name, capture time, note, visit date, close flag, reason code and the display
 * and session it belongs to. Gson annotations map several fields to JSON keys that differ from
 * their Java names. Two constructors build records in code, the longer one also recording
 * displayCode, displayBreakCode and sessionNbr; neither takes projectCode, projectType or
 * unSuccess, which stay null unless a setter or Gson supplies them.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OutletPicsTracking {
@SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * The JSON key is "SalesmanCode" though the field is userCode; likewise custCode reads
     * "CustomerCode", typeOfShootID "TypeOfShoot", ImageName "Image" and sessionTime
     * "CaptureTime", so search by annotation string when tracing a payload key.
     */
    @SerializedName("SalesmanCode")
    private String userCode;
    @SerializedName("CustomerCode")
    private String custCode;
    @SerializedName("ProjectCode")
    private String projectCode;
    @SerializedName("ProjectType")
    private String projectType;
    @SerializedName("TypeOfShoot")
    private String typeOfShootID;
    @SerializedName("Image")
    private String ImageName;
    @SerializedName("CaptureTime")
    private String sessionTime;
    @SerializedName("Note")
    private String note;
    @SerializedName("Unsuccess")
    private String unSuccess;
    @SerializedName("VisitDate")
    private String visitDate;
    /**
     * id, displayCode, displayBreakCode and sessionNbr carry no annotation, so under Gson's
     * default naming their JSON keys are the field names themselves.
     */
    private String id;
    @SerializedName("IsClose")
    private String isClose;
    @SerializedName("ReasonCode")
    private String reasonCode;
    private String displayCode;
    private String displayBreakCode;
    private String sessionNbr;

    /**
     * Parameter order puts visitDate fourth, ahead of typeOfShootID, which differs from field
     * order; displayCode, displayBreakCode and sessionNbr are left null by this form.
     */
    public OutletPicsTracking(String cpnyCode, String userCode, String custCode, String visitDate, String typeOfShootID, String imageName, String sessionTime, String note, String isClose, String reasonCode) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.visitDate = visitDate;
        this.typeOfShootID = typeOfShootID;
        ImageName = imageName;
        this.sessionTime = sessionTime;
        this.note = note;
        this.id = id;
        this.isClose = isClose;
        this.reasonCode = reasonCode;
    }

    /**
     * Same as the ten-argument form plus displayCode, displayBreakCode and SessionNbr in that
     * order; this is the only way the class itself sets sessionNbr, which has a getter but no
     * setter.
     */
    public OutletPicsTracking(String cpnyCode, String userCode, String custCode, String visitDate, String typeOfShootID, String imageName, String sessionTime, String note, String isClose, String reasonCode,String displayCode,String displayBreakCode,String SessionNbr) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.visitDate = visitDate;
        this.typeOfShootID = typeOfShootID;
        ImageName = imageName;
        this.sessionTime = sessionTime;
        this.note = note;
        this.id = id;
        this.isClose = isClose;
        this.reasonCode = reasonCode;
        this.displayCode = displayCode;
        this.displayBreakCode = displayBreakCode;
        this.sessionNbr = SessionNbr;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getUnSuccess() {
        return unSuccess;
    }

    public void setUnSuccess(String unSuccess) {
        this.unSuccess = unSuccess;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getTypeOfShootID() {
        return typeOfShootID;
    }

    public void setTypeOfShootID(String typeOfShootID) {
        this.typeOfShootID = typeOfShootID;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setId(String id) {
        this.id = id;
    }
}
