/*
 * Wraps the JSON array under "results" as a list of OM_DisplaySalesman, so one Gson call parses
 * the response; it is null if absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplaySalesmanResponse {
    @SerializedName("results")
    private List<OM_DisplaySalesman> list;

    public OM_DisplaySalesmanResponse() {
    }

    public List<OM_DisplaySalesman> getList() {
        return list;
    }

    public void setList(List<OM_DisplaySalesman> list) {
        this.list = list;
    }
}
