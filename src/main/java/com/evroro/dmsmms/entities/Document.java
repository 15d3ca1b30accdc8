/*
 * Holds one description string read from the JSON key Descr.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class Document {

    @SerializedName("Descr")
    private String descr;

    public String getDescr() {
        return descr;
    }
}
