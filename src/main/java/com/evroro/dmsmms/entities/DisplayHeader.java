/*
 * Holds one display header row read from JSON, with each PascalCase key mapped to a read-only
 * field. It has no setters and no constructor arguments, so Gson fills its values through
 * reflection.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DisplayHeader {

    @SerializedName("DisplayCode")
    private String displayCode;

    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    @SerializedName("DisplayName")
    private String displayName;

    @SerializedName("DisplayDescr")
    private String displayDescr;

    /**
     * isDelete arrives as a string, not a boolean, and its values are not interpreted here.
     */
    @SerializedName("isDelete")
    private String isDelete;

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayDescr() {
        return displayDescr;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
