/*
 * Wraps the JSON "results" array so Gson can deserialize a tracking response straight into a list
 * of CustomerDisplayTracking.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerDisplayTrackingResponse {

    @SerializedName("results")
    private List<CustomerDisplayTracking> list;

    public List<CustomerDisplayTracking> getList() {
        return list;
    }

    public void setList(List<CustomerDisplayTracking> list) {
        this.list = list;
    }
}
