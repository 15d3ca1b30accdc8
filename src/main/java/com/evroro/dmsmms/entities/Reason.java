/*
 * Mutable bean for a reason with a code, description, type and status, built either by Gson
 * through the empty constructor or by hand with all four values.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A no-order / not-visited reason (Reason table); shown by its description in the reason pickers.
 */
public class Reason {

    @SerializedName("Code")
    private String code;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("Type")
    private String type;

    @SerializedName("Status")
    private String status;

    /**
     * The empty constructor leaves every field null; Gson can use it when it creates instances.
     */
    public Reason() {
    }

    public Reason(String code, String descr, String type, String status) {
        this.code = code;
        this.descr = descr;
        this.type = type;
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * status has no setter; it is set only by the four-argument constructor or by Gson.
     */
    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return descr;
    }
}
