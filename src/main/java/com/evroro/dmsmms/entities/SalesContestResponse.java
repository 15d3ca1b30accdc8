/*
 * Wraps a JSON reply whose "results" array Gson reads into SalesContest records; getList returns
 * null when that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesContestResponse {
    @SerializedName("results")
    private List<SalesContest> list;

    public List<SalesContest> getList() {
        return list;
    }

    public void setList(List<SalesContest> list) {
        this.list = list;
    }
}
