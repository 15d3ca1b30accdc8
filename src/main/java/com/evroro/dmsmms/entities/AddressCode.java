/*
 * Holds one code-and-description entry of the kind AddressData lists for provinces, districts and
 * wards, mapped from JSON by Gson. Optional parent codes link each entry to its nation, province
 * and district.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class AddressCode {

    @SerializedName("Code")
    public String Code;
    @SerializedName("Descr")
    public String Descr;
    @SerializedName("NationCode")
    public String nationCode;
    @SerializedName("ProvinceCode")
    public String provinceCode;
    /**
     * Unlike the other fields, isDelete is private, so outside code reaches it only through its
     * getter and setter; Gson still fills it by its key.
     */
    @SerializedName("isDelete")
    private String isDelete;

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    @SerializedName("DistrictCode")
    public String districtCode;
    /**
     * Lets Gson create an instance before it fills the fields from JSON.
     */
    public AddressCode()
    {

    }
    /**
     * Each shorter constructor leaves the fields it does not take null, so an entry built with two
     * arguments has no parent codes.
     */
    public AddressCode(String code, String descr, String nationCode) {
        Code = code;
        Descr = descr;
        this.nationCode = nationCode;
    }
    public AddressCode(String code, String descr) {
        Code = code;
        Descr = descr;
    }

    public AddressCode(String code, String descr, String nationCode, String provinceCode, String districtCode, String isDelete) {
        Code = code;
        Descr = descr;
        this.nationCode = nationCode;
        this.provinceCode = provinceCode;
        this.districtCode = districtCode;
        this.isDelete = isDelete;
    }

    public AddressCode(String code, String descr, String nationCode, String provinceCode, String isDelete) {
        Code = code;
        Descr = descr;
        this.nationCode = nationCode;
        this.provinceCode = provinceCode;
        this.isDelete = isDelete;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }


    /**
     * Anything that shows this object through toString sees only Descr, and a null Descr yields
     * null rather than text.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
