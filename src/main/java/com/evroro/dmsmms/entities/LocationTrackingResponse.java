/*
 * Gson target for a reply whose "results" array holds LocationTracking objects; getList returns
 * null when the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationTrackingResponse {
    @SerializedName("results")
    private List<LocationTracking> list;

    public List<LocationTracking> getList() {
        return list;
    }

    public void setList(List<LocationTracking> list) {
        this.list = list;
    }
}
