/*
 * Read-only Gson view of one display break: its own code, the parent display and company codes, a
 * description, and amount, facing, total-value and quantity figures kept as strings. The class has
 * only getters, so values arrive solely through parsing, and callers must convert the numeric
 * fields themselves.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayBreak {
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("AmtBreak")
    private String AmtBreak;
    @SerializedName("Facing")
    private String Facing;
    @SerializedName("TotalValueCheck")
    private String TotalValueCheck;
    @SerializedName("QtyBreak")
    private String QtyBreak;
    /**
     * The implicit no-argument constructor lets this "" initializer run during parsing, so only an
     * explicit JSON null reaches the null check in getIsDelete.
     */
    @SerializedName("isDelete")
    private String isDelete = "";

    public String getIsDelete() {
        if(isDelete == null){
            return "";
        }
        return isDelete;
    }

    // Does not change isDelete.
    public void setIsDelete(String isDelete) {
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDescr() {
        return Descr;
    }

    public String getAmtBreak() {
        return AmtBreak;
    }

    public String getFacing() {
        return Facing;
    }

    public String getTotalValueCheck() {
        return TotalValueCheck;
    }

    public String getQtyBreak() {
        return QtyBreak;
    }
}
