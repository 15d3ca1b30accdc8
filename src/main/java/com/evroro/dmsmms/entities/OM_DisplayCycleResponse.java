/*
 * Wraps the JSON array under "results" as a list of OM_DisplayCycle, so one Gson call parses a
 * whole response; it is null if absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayCycleResponse {
    @SerializedName("results")
    private List<OM_DisplayCycle> list;

    public OM_DisplayCycleResponse() {
    }

    public List<OM_DisplayCycle> getList() {
        return list;
    }

    public void setList(List<OM_DisplayCycle> list) {
        this.list = list;
    }
}
