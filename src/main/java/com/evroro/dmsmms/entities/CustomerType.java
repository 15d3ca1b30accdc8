/*
 * Stores one customer type code and description. Gson fills them from the Code and Descr keys, or
 * the two-argument constructor builds them directly and leaves isDelete null. toString returns the
 * description so pickers show that text.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Customer type (CustomerTypes table); shown by its description in the type pickers.
 */
public class CustomerType {

    @SerializedName("Code")
    private String code;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("isDelete")
    private String isDelete;

    public CustomerType(String code, String descr) {
        this.code = code;
        this.descr = descr;
    }

    public String getCode() {
        return code;
    }

    public String getDescr() {
        return descr;
    }

    public String getIsDelete() {
        return isDelete;
    }

    @Override
    public String toString() {
        return descr;
    }
}
