/*
 * Gathers the "results" array of a planning-items response into OM_Planning_item entries; an
 * absent key leaves the list null.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_PlanningItemsResponse {
    @SerializedName("results")
    private List<OM_Planning_item> list;

    public List<OM_Planning_item> getList() {
        return list;
    }

    public void setList(List<OM_Planning_item> list) {
        this.list = list;
    }
}
