/*
 * Wraps a JSON reply whose "results" array Gson reads into SetupQuantityForecast records; getList
 * returns null if the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetupQuantityForecastResponse {
    @SerializedName("results")
    private List<SetupQuantityForecast> list;

    public List<SetupQuantityForecast> getList() {
        return list;
    }

    public void setList(List<SetupQuantityForecast> list) {
        this.list = list;
    }
}
