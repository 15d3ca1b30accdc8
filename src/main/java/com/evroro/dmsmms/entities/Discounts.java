/*
 * Stores one discount header with an ID, DiscID, description, discount type and discount class.
 * Gson reads these from the annotated keys and they are exposed only through getters.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class Discounts {

    @SerializedName("ID")
    private String iD;

    @SerializedName("DiscID")
    private String discID;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("DiscType")
    private String discType;

    @SerializedName("DiscClass")
    private String discClass;

    public String getID() {
        return iD;
    }

    public String getDiscID() {
        return discID;
    }

    public String getDescr() {
        return descr;
    }

    public String getDiscType() {
        return discType;
    }

    public String getDiscClass() {
        return discClass;
    }
}
