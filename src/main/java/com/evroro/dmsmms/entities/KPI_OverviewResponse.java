/*
 * Wraps a JSON object whose "KPI_Overviews" array Gson maps to a list of overview rows; the list
 * is null when that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KPI_OverviewResponse {
    @SerializedName("KPI_Overviews")
    private List<KPI_Overview> list;

    public List<KPI_Overview> getList() {
        return list;
    }

    public void setList(List<KPI_Overview> list) {
        this.list = list;
    }
}
