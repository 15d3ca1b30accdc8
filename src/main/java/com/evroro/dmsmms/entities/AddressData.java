/*
 * Groups the province, district and ward lists of one JSON reply, each entry an AddressCode, under
 * the keys Province, District and Ward.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressData {
    /**
     * A list whose key is missing from the JSON stays null, not empty, so callers should check
     * before iterating.
     */
    @SerializedName("Province")
    private List<AddressCode> listProvince;

    @SerializedName("District")
    private List<AddressCode> listDistrict;

    @SerializedName("Ward")
    private List<AddressCode> listWard;

    public AddressData() {
    }

    public List<AddressCode> getListProvince() {
        return listProvince;
    }

    public void setListProvince(List<AddressCode> listProvince) {
        this.listProvince = listProvince;
    }

    public List<AddressCode> getListDistrict() {
        return listDistrict;
    }

    public void setListDistrict(List<AddressCode> listDistrict) {
        this.listDistrict = listDistrict;
    }

    public List<AddressCode> getListWard() {
        return listWard;
    }

    public void setListWard(List<AddressCode> listWard) {
        this.listWard = listWard;
    }
}
