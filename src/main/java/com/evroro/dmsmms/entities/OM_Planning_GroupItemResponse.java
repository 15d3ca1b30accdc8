/*
 * Gathers the "results" array of a group-item response into OM_Planning_GroupItem entries; the
 * list stays null when that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_Planning_GroupItemResponse {
    @SerializedName("results")
    private List<OM_Planning_GroupItem> list;
    public List<OM_Planning_GroupItem> getList() {
        return list;
    }
    public void setList(List<OM_Planning_GroupItem> list) {
        this.list = list;
    }
}
