/*
 * Wraps the RouteDetail list under the JSON key "results" so Gson reads a route reply in one step.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteDetailResponse {
    @SerializedName("results")
    private List<RouteDetail> list;

    public List<RouteDetail> getList() {
        return list;
    }

    public void setList(List<RouteDetail> list) {
        this.list = list;
    }
}
