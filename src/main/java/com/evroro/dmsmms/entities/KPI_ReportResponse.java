/*
 * Wraps a JSON object whose "KPI_Reports" array Gson maps to a list of report rows; the list is
 * null when the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KPI_ReportResponse {
    @SerializedName("KPI_Reports")
    private List<KPI_Report> list;

    public List<KPI_Report> getList() {
        return list;
    }

    public void setList(List<KPI_Report> list) {
        this.list = list;
    }
}
