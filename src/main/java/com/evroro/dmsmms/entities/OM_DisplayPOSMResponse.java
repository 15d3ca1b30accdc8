/*
 * Wraps the JSON array under "results" as a list of OM_DisplayPOSM; getList returns null when that
 * key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayPOSMResponse {
    @SerializedName("results")
    private List<OM_DisplayPOSM> list;

    public OM_DisplayPOSMResponse() {
    }

    public List<OM_DisplayPOSM> getList() {
        return list;
    }

    public void setList(List<OM_DisplayPOSM> list) {
        this.list = list;
    }
}
