/*
 * Wraps the list found under the JSON key "results" so Gson can read a whole forecast reply into
 * QuantityForecastDetail objects.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuantityForecastDetailResponse {
    @SerializedName("results")
    private List<QuantityForecastDetail> list;

    public List<QuantityForecastDetail> getList() {
        return list;
    }

    public void setList(List<QuantityForecastDetail> list) {
        this.list = list;
    }
}
