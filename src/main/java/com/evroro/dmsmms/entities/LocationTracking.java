/*
 * Holds one location record and maps it to and from JSON through Gson, whose @SerializedName keys
 * give the capitalized JSON names. The record carries company, user and customer codes, a session
 * number and time, battery and network readings, latitude, longitude, accuracy and a note. Two
 * constructors build it in code, and only the longer one also sets status; neither touches
 * isDelete or the sync flag, which keep their field defaults. Fields with no annotation, such as
 * id and isSync, are written and read under their own field names. LocationTrackingResponse wraps
 * a list of these under the "results" key.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class LocationTracking {
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("UserCode")
    private String userCode;
    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("Type")
    private String type;
    @SerializedName("SessionNbr")
    private String sessionNbr;
    @SerializedName("SessionTime")
    private String sessionTime;
    @SerializedName("BatteryPercent")
    private String batteryPercent;
    @SerializedName("NetworkStatus")
    private String networkStatus;
    /**
     * Coordinates and accuracy are primitive doubles, so a missing JSON key leaves them at 0.0
     * rather than null, and a reading at 0,0 looks the same as an absent one.
     */
    @SerializedName("Lat")
    private double lat;
    @SerializedName("Lng")
    private double lng;
    @SerializedName("Accuracy")
    private double acccuracy;
    @SerializedName("Note")
    private String note;
    private long id;
    /**
     * Gson builds objects without running a constructor when the class has no no-argument one, as
     * here, so this "" initializer applies only to objects made with new. Parsed objects keep
     * whatever the JSON holds, possibly null.
     */
    @SerializedName("isDelete")
    private String isDelete = "";
    /**
     * Maps null to "" so callers can compare the result with equals without a null check.
     */
    public String getIsDelete() {
        if(isDelete == null){
            return "";
        }
        return isDelete;
    }

    // Does not change isDelete.
    public void setIsDelete(String isDelete) {
    }
    /**
     * Set only by the longer constructor or by setStatus; the shorter constructor leaves it null.
     */
    @SerializedName("Status")
    private String status;

    /**
     * Starts false for objects built with new and is changed only through setSync. With no
     * annotation it also travels in JSON as "isSync", and a parsed object without that key keeps
     * the primitive default false.
     */
    private boolean isSync = false;

    /**
     * Copies every argument into its field as is, with no checks; status stays null and isDelete
     * stays "".
     */
    public LocationTracking(String cpnyCode, String userCode, String custCode, String type,
                            String sessionNbr, String sessionTime, String batteryPercent,
                            String networkStatus, double lat, double lng, double acccuracy,
                            String note, long id) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.type = type;
        this.sessionNbr = sessionNbr;
        this.sessionTime = sessionTime;
        this.batteryPercent = batteryPercent;
        this.networkStatus = networkStatus;
        this.lat = lat;
        this.lng = lng;
        this.acccuracy = acccuracy;
        this.note = note;
        this.id = id;
    }

    /**
     * Same as the shorter constructor, but also sets status from its last argument.
     */
    public LocationTracking(String cpnyCode, String userCode, String custCode, String type,
                            String sessionNbr, String sessionTime, String batteryPercent,
                            String networkStatus, double lat, double lng, double acccuracy,
                            String note, long id, String status) {
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.custCode = custCode;
        this.type = type;
        this.sessionNbr = sessionNbr;
        this.sessionTime = sessionTime;
        this.batteryPercent = batteryPercent;
        this.networkStatus = networkStatus;
        this.lat = lat;
        this.lng = lng;
        this.acccuracy = acccuracy;
        this.note = note;
        this.id = id;
        this.status = status;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(String batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAcccuracy() {
        return acccuracy;
    }

    public void setAcccuracy(double acccuracy) {
        this.acccuracy = acccuracy;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
