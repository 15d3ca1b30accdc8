/*
 * Holds one configuration row read from JSON by Gson, and each field is bound to the capitalized
 * key in its @SerializedName. Only ID and varInt are numbers; the two date-time values and the
 * boolean flag stay as the raw strings from the payload, so callers must parse them. The single
 * constructor fills every field at once, and each field also has a plain getter and setter.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class Configuration {
    /**
     * Gson matches the JSON key "ID" exactly, so renaming the Java field leaves the wire format
     * unchanged; only the annotation controls it.
     */
    @SerializedName("ID")
    private long ID;
    @SerializedName("Module")
    private String module;
    @SerializedName("Code")
    private String code;
    @SerializedName("Descr")
    private String descr;
    @SerializedName("VarDateTime1")
    private String varDateTime1;
    @SerializedName("VarDateTime2")
    private String varDateTime2;
    @SerializedName("VarInt")
    private int varInt;
    /**
     * Kept as text rather than boolean, so whatever string the payload sends is stored unchanged.
     */
    @SerializedName("VarBoolean")
    private String varBoolean;
    @SerializedName("VarText")
    private String varText;
    public Configuration(long ID,String module, String code, String descr,
                        String varDateTime1, String varDateTime2, int varInt,
                        String varBoolean, String varText) {
        this.ID = ID;
        this.module = module;
        this.code = code;
        this.descr = descr;
        this.varDateTime1 = varDateTime1;
        this.varDateTime2 = varDateTime2;
        this.varInt = varInt;
        this.varBoolean = varBoolean;
        this.varText = varText;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }
    public String getModule() {
        return module;
    }
    public void setModule(String module) {
        this.module = module;
    }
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
    public String getVarDateTime1() {
        return varDateTime1;
    }
    public void setVarDateTime1(String varDateTime1) {
        this.varDateTime1 = varDateTime1;
    }
    public String getVarDateTime2() {
        return varDateTime2;
    }
    public void setVarDateTime2(String varDateTime2) {
        this.varDateTime2 = varDateTime2;
    }
    public int getVarInt() {
        return varInt;
    }
    public void setVarInt(int varInt) {
        this.varInt = varInt;
    }
    public String getVarBoolean() {
        return varBoolean;
    }
    public void setVarBoolean(String varBoolean) {
        this.varBoolean = varBoolean;
    }
    public String getVarText() {
        return varText;
    }
    public void setVarText(String varText) {
        this.varText = varText;
    }
}
