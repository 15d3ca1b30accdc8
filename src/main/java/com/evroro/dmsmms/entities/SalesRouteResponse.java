/*
 * Wraps a JSON reply whose "results" array Gson reads into SalesRoute records; getList returns
 * null if the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesRouteResponse {
    @SerializedName("results")
    private List<SalesRoute> list;

    public List<SalesRoute> getList() {
        return list;
    }

    public void setList(List<SalesRoute> list) {
        this.list = list;
    }
}
