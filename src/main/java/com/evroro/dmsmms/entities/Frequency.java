package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Visit frequency (Frequency table): frequency is the number of visit days a week. Shown by its
 * description in the frequency picker.
 */
public class Frequency {

    @SerializedName("Code")
    private String code;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("Frequency")
    private int frequency;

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

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public String toString() {
        return descr;
    }
}
