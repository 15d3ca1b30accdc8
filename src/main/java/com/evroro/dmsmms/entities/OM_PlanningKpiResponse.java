/*
 * Gathers the "results" array of a KPI response into OM_Planning_KPI entries; an absent key leaves
 * the list null.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_PlanningKpiResponse {
    @SerializedName("results")
    private List<OM_Planning_KPI> list;

    public List<OM_Planning_KPI> getList() {
        return list;
    }

    public void setList(List<OM_Planning_KPI> list) {
        this.list = list;
    }
}
