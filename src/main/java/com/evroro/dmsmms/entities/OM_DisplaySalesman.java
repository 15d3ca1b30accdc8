/*
 * Holds one salesman's assignment to a display as Gson reads it, with Target and Status kept as
 * unparsed Strings under company and display codes.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplaySalesman {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("SalesmanCode")
    private String SalesmanCode;

    @SerializedName("Status")
    private String Status;

    @SerializedName("Target")
    private String Target;

    /**
     * Bound to the JSON key "IsDelete" with a capital I, unlike the "isDelete" key in the other
     * display classes; a payload using the lowercase key leaves this at "".
     */
    @SerializedName("IsDelete")
    private String isDelete = "";

    public OM_DisplaySalesman() {
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSalesmanCode() {
        return SalesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        SalesmanCode = salesmanCode;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    /**
     * Returns the field unmapped, so a JSON null comes back as null.
     */
    public String getIsDelete() {
        return isDelete;
    }

    // Ignores the given value; isDelete is left unchanged.
    public void setIsDelete(String isDelete) {
    }
}
