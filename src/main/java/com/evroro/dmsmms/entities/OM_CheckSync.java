/*
 * Mutable bean describing a sync run: who ran it, when it started and ended, its outcome, the
 * network state, the app version and the position. Every value is a string mapped to a PascalCase
 * JSON key, with a getter and a setter per field and no declared constructor, so a caller can fill
 * it step by step.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One sync attempt (OM_CheckSync table), uploaded with the sync log.
 */
public class OM_CheckSync {

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("SalesmanCode")
    private String salesmanCode;

    /**
     * Start and end times are plain strings; nothing here checks that EndSync comes after
     * StartSync.
     */
    @SerializedName("StartSync")
    private String startSync;

    @SerializedName("EndSync")
    private String endSync;

    /**
     * status and message are free-form strings; no codes are defined here.
     */
    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String message;

    /**
     * Network status is free text; this class attaches no fixed set of values to it.
     */
    @SerializedName("NetworkStatus")
    private String networkStatus;

    @SerializedName("Version")
    private String version;

    /**
     * Latitude and longitude are strings, so whatever number format the caller uses passes through
     * unchanged.
     */
    @SerializedName("Lat")
    private String lat;

    @SerializedName("Lng")
    private String lng;

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getStartSync() {
        return startSync;
    }

    public void setStartSync(String startSync) {
        this.startSync = startSync;
    }

    public String getEndSync() {
        return endSync;
    }

    public void setEndSync(String endSync) {
        this.endSync = endSync;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
