/*
 * Gson target whose list comes from the "OM_DiscSetupDetails" key, not "results" as in the other
 * wrappers; the list is public and null if the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DiscSetupDetailResponse {
    @SerializedName("OM_DiscSetupDetails")
    public List<OM_DiscSetupDetail> list;

    public List<OM_DiscSetupDetail> getList() {
        return list;
    }

    public void setList(List<OM_DiscSetupDetail> list) {
        this.list = list;
    }
}
