/*
 * Gathers the "results" array of a tracking-item response into OM_Planning_TrackingItem entries;
 * the list stays null if that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_Planning_TrackingItemResponse {
    @SerializedName("results")
    private List<OM_Planning_TrackingItem> list;
    public List<OM_Planning_TrackingItem> getList() {
        return list;
    }
    public void setList(List<OM_Planning_TrackingItem> list) {
        this.list = list;
    }
}
