/*
 * Wraps the JSON array under "results" as a list of OM_DisplayCust; getList returns null when that
 * key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayCustResponse {
    @SerializedName("results")
    private List<OM_DisplayCust> list;

    public OM_DisplayCustResponse() {
    }

    public List<OM_DisplayCust> getList() {
        return list;
    }

    public void setList(List<OM_DisplayCust> list) {
        this.list = list;
    }
}
