/*
 * Wraps a JSON object whose "results" array Gson maps to a list of forecast lines; the list is
 * null when the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KPIForecastResponse {
    @SerializedName("results")
    private List<KPIForecast> list;

    public List<KPIForecast> getList() {
        return list;
    }

    public void setList(List<KPIForecast> list) {
        this.list = list;
    }
}
