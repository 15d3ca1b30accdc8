/*
 * Links a display programme and break to a customer code, with a status and a delete flag. All
 * values are strings that Gson fills from the annotated keys. There are no setters, so the values
 * come only from parsing a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DisplayDetail {

    @SerializedName("DisplayCode")
    private String displayCode;

    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    @SerializedName("CustCode")
    private String custCode;

    @SerializedName("Status")
    private String status;

    @SerializedName("isDelete")
    private String isDelete;

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getStatus() {
        return status;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
