/*
 * Wraps the JSON array under "results" as a list of OM_DisplayItem for one Gson parse; getList is
 * null when the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayItemResponse {
    @SerializedName("results")
    private List<OM_DisplayItem> list;

    public OM_DisplayItemResponse() {
    }

    public List<OM_DisplayItem> getList() {
        return list;
    }

    public void setList(List<OM_DisplayItem> list) {
        this.list = list;
    }
}
