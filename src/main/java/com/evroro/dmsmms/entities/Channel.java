/*
 * Holds a channel code and description, filled by Gson from the Code and Descr keys or by the
 * two-argument constructor.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Customer channel (Channel table); shown by its description in the channel pickers.
 */
public class Channel {

    @SerializedName("Code")
    private String code;

    @SerializedName("Descr")
    private String descr;

    public Channel() {
    }

    public Channel(String code, String descr) {
        this.code = code;
        this.descr = descr;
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

    @Override
    public String toString() {
        // Returns descr alone, so a Channel built with the no-argument constructor returns null
        // here until descr is set.
        return descr;
    }
}
