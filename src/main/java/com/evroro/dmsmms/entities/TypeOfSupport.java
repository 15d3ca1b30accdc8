/*
 * Support request type, built either by Gson from the Code, Descr and Email keys or by hand
 * through the constructor.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A support request type (SI_TypeOfSupport table); shown by its description.
 */
public class TypeOfSupport {

    @SerializedName("Code")
    private String code;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("Email")
    private String email;

    /**
     * Argument order is descr, code, email, unlike the field order, so swapping the first two
     * strings still compiles.
     */
    public TypeOfSupport(String descr, String code, String email) {
        this.descr = descr;
        this.code = code;
        this.email = email;
    }

    public String getCode() {
        return code;
    }

    public String getDescr() {
        return descr;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return descr;
    }
}
