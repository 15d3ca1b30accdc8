/*
 * Wraps the JSON array under "results" as a list of OM_Display; getList returns null when that key
 * is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayResponse {
    @SerializedName("results")
    private List<OM_Display> list;

    public OM_DisplayResponse() {
    }

    public List<OM_Display> getList() {
        return list;
    }

    public void setList(List<OM_Display> list) {
        this.list = list;
    }
}
