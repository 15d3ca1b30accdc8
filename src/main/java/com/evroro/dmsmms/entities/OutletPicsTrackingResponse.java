/*
 * Gson fills list from the JSON array under "OPTs", one OutletPicsTracking per element; getList
 * returns null if the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutletPicsTrackingResponse {

    @SerializedName("OPTs")
    private List<OutletPicsTracking> list;

    public List<OutletPicsTracking> getList() {
        return list;
    }

    public void setList(List<OutletPicsTracking> list) {
        this.list = list;
    }
}
