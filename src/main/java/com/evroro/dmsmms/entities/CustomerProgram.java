/*
 * Links a customer code to a program code and program name. Gson binds each value from the
 * matching capitalized JSON key, and each is exposed through plain getters and setters.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerProgram {

    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("ProgramCode")
    private String programCode;
    @SerializedName("ProgramName")
    private String programName;

    public String getCustCode() {
        return custCode;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getProgramName() {
        return programName;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
