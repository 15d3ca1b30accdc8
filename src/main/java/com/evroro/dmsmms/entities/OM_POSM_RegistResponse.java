/*
 * Collects the "OM_POSM_Regists" array of a JSON response into OM_POSM_Regist entries; the list
 * stays null when that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_POSM_RegistResponse {
    @SerializedName("OM_POSM_Regists")
    private List<OM_POSM_Regist> list;

    public List<OM_POSM_Regist> getList() {
        return list;
    }

    public void setList(List<OM_POSM_Regist> list) {
        this.list = list;
    }
}
