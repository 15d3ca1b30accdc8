/*
 * Holds the Gson-parsed "results" array as OM_DisplayTracking entries; the list stays null when
 * that key is absent from the payload.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayTrackingResponse {
    @SerializedName("results")
    private List<OM_DisplayTracking> list;
    public List<OM_DisplayTracking> getList() {
        return list;
    }
    public void setList(List<OM_DisplayTracking> list) {
        this.list = list;
    }
}
