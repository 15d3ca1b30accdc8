/*
 * Gson wrapper whose "results" array becomes the Cycle list; null when absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeekCycleResponse {

    @SerializedName("results")
    private List<Cycle> list;

    public List<Cycle> getList() {
        return list;
    }
}
